package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OperationContinuation extends ContinuationImpl {
    public IntegrityHelper helper;
    public Object varargs;
    public int label;
    public final ApiClient this$0;

    public OperationContinuation(ApiClient apiClient, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.varargs = obj;
        // Sets the sign bit of label and re-enters sendRequest with this object, passing null as
        // its first argument.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.sendRequest(null, this);
    }
}
