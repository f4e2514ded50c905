package app.ui2;

public final class PendingContinuation extends D4.c_2 {
    public final ApiClient owner;
    public int resumeState;
    public IntegrityHelper pending;
    public Object result;

    public PendingContinuation(ApiClient apiClient, D4.c_2 continuation) {
        super(continuation);
        this.owner = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.awaitPending(this);
    }
}
