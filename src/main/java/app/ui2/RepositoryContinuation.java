/*
 * Keeps two GameViewModel references and the result so that GameViewModel.onKeyEvent can continue
 * after it suspends.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepositoryContinuation extends ContinuationImpl {
    public final GameViewModel repository;
    public Object result;
    public int resumeState;

    public GameViewModel savedModel;

    public GameViewModel currentModel;

    public RepositoryContinuation(GameViewModel viewModel, ContinuationImpl continuation) {
        super(continuation);
        this.repository = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // After the sign bit is set, onKeyEvent runs again on the captured model with a null first
        // argument and this object.
        this.resumeState |= Integer.MIN_VALUE;
        return this.repository.onKeyEvent(null, this);
    }
}
