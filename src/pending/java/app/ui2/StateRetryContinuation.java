package app.ui2;

public final class StateRetryContinuation extends D4.c_2 {
    public PhotoQueue source;
    public GameViewModel host;
    public PhotoJob session;
    public NamedPayload request;
    public Object result;
    public int stateBits;
    public final PhotoQueue owner;

    public StateRetryContinuation(PhotoQueue photoQueue, D4.c_2 continuation) {
        super(continuation);
        this.owner = photoQueue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        // runJob gets null arguments here; on resume it works from the fields this object holds.
        return this.owner.runJob(null, null, null, this);
    }
}
