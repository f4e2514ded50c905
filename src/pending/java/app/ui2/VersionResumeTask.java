package app.ui2;

public final class VersionResumeTask extends D4.c_2 {
    public GameViewModel owner;
    public Object result;
    public int state;
    public int version;

    public VersionResumeTask(B4.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption. getMission re-enters with null and 0, taking owner and
        // version from here.
        this.state |= Integer.MIN_VALUE;
        return GameScreens2.getMission(null, 0, this);
    }
}
