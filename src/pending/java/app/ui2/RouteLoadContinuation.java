package app.ui2;

public final class RouteLoadContinuation extends D4.c_2 {
    public ModerationStore L$0;
    public Object result;
    public int state;
    public final ModerationStore owner;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the high bit marks this frame as resumed; the lower bits are kept for
        // refreshCounts to read.
        this.state |= Integer.MIN_VALUE;
        return this.owner.refreshCounts(this);
    }

    public RouteLoadContinuation(ModerationStore moderationStore, D4.c_2 continuation) {
        super(continuation);
        this.owner = moderationStore;
    }
}
