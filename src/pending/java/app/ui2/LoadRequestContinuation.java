package app.ui2;

public final class LoadRequestContinuation extends D4.c_2 {
    public Object result;

    public SubmitQueue source;
    public GameViewModel store;
    public SubDraft request;
    public int resumeState;

    public LoadRequestContinuation(B4.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Sets only the sign bit, so the step in the lower bits is kept before submitDraft
        // receives this object.
        this.resumeState |= Integer.MIN_VALUE;
        SubmitQueue submitQueueInstance = SubmitQueue.INSTANCE;
        return SubmitQueue.submitDraft(null, null, this);
    }
}
