/*
 * Keeps the state of a suspended GameViewModel.attest call and, once resumed, stores the result
 * and calls attest again with itself so the call carries on from where it paused.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AttestContinuation extends ContinuationImpl {
    public GameViewModel viewModel;
    public int label;
    public final GameViewModel outer;
    public Object result;

    public AttestContinuation(GameViewModel gameViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.outer = gameViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label marks this object as a resume, so attest does not treat it as a
        // fresh call.
        this.label |= 0x80000000;
        return this.outer.attest(this);
    }
}
