package app.ui2;

public final class ResumeFlowContinuation extends D4.c_2 {
    public s0.a0_2 L$0;
    public s0.U_2 L$1;
    public long J$0;
    public Object result;
    public int label;

    public ResumeFlowContinuation(B4.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the top bit is set, so the low bits of label survive, and a repeat leaves label
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        return GameScreens3.pollCountdown(null, null, 0L, this);
    }
}
