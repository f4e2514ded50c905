package app.ui2;

public final class OwnerResumeContinuation extends D4.c_2 {
    public GameViewModel owner;
    public Object result;
    public int state;
    public int version;

    public OwnerResumeContinuation(B4.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption. waitForReady re-enters with null and reads owner and
        // version from here.
        this.state |= Integer.MIN_VALUE;
        return GameScreensKt.waitForReady(null, this);
    }
}
