package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation4 extends ContinuationImpl {
    public GameViewModel savedModel;
    public Object data;
    public int result;
    public final GameViewModel viewModel;

    public LoadContinuation4(GameViewModel viewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.data = obj;
        // Sets the top bit of result, then re-enters viewModel.rotateStatus with this
        // continuation.
        this.result |= Integer.MIN_VALUE;
        return this.viewModel.rotateStatus(this);
    }
}
