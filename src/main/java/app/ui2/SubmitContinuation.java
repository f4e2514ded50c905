/*
 * Suspension state for SubSendWorker.sendAndRetry, keeping an object and a Function1 across
 * suspensions. On resume it records the result, marks label and re-enters sendAndRetry for the
 * owning worker with itself as the continuation.
 */
package app.ui2;

import ru.lanbeto.app.SubSendWorker;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class SubmitContinuation extends ContinuationImpl {
    public Object L$0;
    public Function1 L$1;
    public Object result;
    public int label;
    public final SubSendWorker this$0;

    public SubmitContinuation(SubSendWorker subSendWorker, ContinuationImpl completion) {
        super(completion);
        this.this$0 = subSendWorker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return SubSendWorker.sendAndRetry(this.this$0, null, null, this);
    }
}
