/*
 * Holds the suspended state of GameViewModel.clearNickname, keeping two GameViewModel references
 * across the suspension. On resume, it stores the result, sets the sign bit of labelBits and calls
 * clearNickname again on owner, passing itself.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PreviousStateContinuation extends ContinuationImpl {
    public GameViewModel current;
    public GameViewModel previous;
    public Object result;
    public final GameViewModel owner;
    public int labelBits;

    public PreviousStateContinuation(GameViewModel gameViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = gameViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.clearNickname(this);
    }
}
