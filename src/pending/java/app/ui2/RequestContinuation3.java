package app.ui2;

public final class RequestContinuation3 extends D4.c_2 {
    public IntegrityHelper session;
    public Object result;
    public int stateBits;
    public final ApiClient owner;

    public RequestContinuation3(ApiClient apiClient, D4.c_2 continuation) {
        super(continuation);
        this.owner = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        // Top bit marks a resumed call; sendRequest reads session and result from this frame.
        return this.owner.sendRequest(null, null, this);
    }
}
