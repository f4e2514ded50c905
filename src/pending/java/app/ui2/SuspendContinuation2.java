package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation2 extends ContinuationImpl {
    public IntegrityHelper helper;
    public Object data;
    public int result;
    public final ApiClient client;

    public SuspendContinuation2(ApiClient client, ContinuationImpl continuation) {
        super(continuation);
        this.client = client;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.data = obj;
        // Sets the top bit of result, then re-enters fetchPayload with this continuation and 0,
        // null, null.
        this.result |= Integer.MIN_VALUE;
        return this.client.fetchPayload(0, null, null, this);
    }
}
