/*
 * Continuation for GameViewModel.checkConnection. invokeSuspend stores the resumed value in
 * result, sets the sign bit of state to mark a resumption, and calls checkConnection on owner
 * again with itself.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetterContinuation extends ContinuationImpl {
    public final GameViewModel owner;

    public int state;

    public Object result;

    public long time;
    public int index;
    public GameViewModel mapRef;

    public GetterContinuation(GameViewModel gameViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = gameViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.checkConnection(this);
    }
}
