/*
 * Holds the paused state of LegalKt.deleteAccount. On resume it records the result, sets the
 * resumed bit in label and calls deleteAccount again with a null first argument and itself.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteAccountContinuation extends ContinuationImpl {
    public GameViewModel viewModel;
    public Object result;
    public int label;

    public DeleteAccountContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return LegalKt.deleteAccount(null, this);
    }
}
