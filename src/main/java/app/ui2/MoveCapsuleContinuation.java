/*
 * Keeps the view model, item box, last result and label of a suspended GameScreens.moveCapsule
 * call so the call can pick up where it stopped.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MoveCapsuleContinuation extends ContinuationImpl {
    public GameViewModel viewModel;

    public ItemBox itemBox;
    public Object result;
    public int label;

    public MoveCapsuleContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit makes moveCapsule treat this as a resumed frame.
        this.label |= Integer.MIN_VALUE;
        return GameScreens.moveCapsule(null, null, 0, this);
    }
}
