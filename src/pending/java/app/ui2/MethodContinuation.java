package app.ui2;

import org.json.JSONException;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MethodContinuation extends ContinuationImpl {
    public IntegrityHelper helper;
    public Object varargs;
    public int label;
    public final ApiClient this$0;

    public MethodContinuation(ApiClient apiClient, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws JSONException {
        this.varargs = obj;
        this.label |= Integer.MIN_VALUE;
        // Sets the sign bit of label and re-enters sendJsonRequest with this object. A
        // JSONException from that call propagates.
        return this.this$0.sendJsonRequest(null, this);
    }
}
