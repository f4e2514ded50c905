package app.ui2;

public final class CollectorContinuation extends D4.c_2 {
    public K4.c_2 collector;
    public boolean flag;
    public Object input;
    public Object value;
    public final GameViewModel owner;
    public int labelBits;

    public CollectorContinuation(GameViewModel gameViewModel, B4.d_2 continuation) {
        super(continuation);
        this.owner = gameViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        this.labelBits |= Integer.MIN_VALUE;
        // Re-enters retryOnScreenCall with this object after setting the sign bit on labelBits.
        // The saved fields carry the state between steps.
        return this.owner.retryOnScreenCall(this, null, false);
    }
}
