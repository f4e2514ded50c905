/*
 * Coroutine frame for GameScreens.useItem: on resume it stores the result, sets the top bit of
 * label, and calls useItem again with null, 0 and itself.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ModelContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public int picks;
    public GameViewModel viewModel;

    public ModelContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return GameScreens.useItem(null, 0, this);
    }
}
