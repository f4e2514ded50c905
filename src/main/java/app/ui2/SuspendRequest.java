/*
 * Continuation object for GameViewModel.request, with slots for a view model, the resumed result
 * and flag bits.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendRequest extends ContinuationImpl {
    public GameViewModel host;
    public Object result;
    public int stateBits;
    public final GameViewModel owner;

    public SuspendRequest(GameViewModel gameViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = gameViewModel;
    }

    /**
     * Records the result, sets the sign bit of stateBits and calls request again with null and
     * this object.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.request(null, this);
    }
}
