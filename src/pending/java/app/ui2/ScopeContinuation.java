package app.ui2;

public final class ScopeContinuation extends D4.c_2 {
    public GameViewModel owner;
    public GameViewModel owner2;
    public Object result;
    public int labelBits;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        // Re-enters runFeedUpdate with this object after setting the sign bit on labelBits to mark
        // a resume.
        return GameScreensKt.runFeedUpdate(null, false, this);
    }

    public ScopeContinuation(B4.d_2 continuation) {
        super(continuation);
    }
}
