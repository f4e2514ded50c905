/*
 * Coroutine frame for GameViewModel.requestNick: each resume stores the incoming result, sets the
 * top bit of label, and calls requestNick on viewModel again with a null first argument and this
 * frame. Besides result and label, this class writes none of its fields.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadMapContinuation extends ContinuationImpl {
    public GameViewModel model;
    public Object result;
    public String sign;
    public GameViewModel savedModel;
    public int label;
    public final GameViewModel viewModel;

    public ReadMapContinuation(GameViewModel gameViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = gameViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.requestNick(null, this);
    }
}
