/*
 * Resume state for helper.fetchIntegrityToken; each invokeSuspend records the incoming result,
 * sets the sign bit of label to flag a resume, and re-enters fetchIntegrityToken on the same
 * helper.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryContinuation7 extends ContinuationImpl {
    public Object result;
    public int label;
    public final IntegrityHelper helper;

    public RetryContinuation7(IntegrityHelper helper, ContinuationImpl continuation) {
        super(continuation);
        this.helper = helper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.helper.fetchIntegrityToken(this);
    }
}
