package app.ui2;

public final class ResultContinuation extends D4.c_2 {
    public C0.z_2 controller;
    public int label;
    public Object result;
    public int stateBits;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit marks a resumed frame; awaitController reads its state from these
        // fields.
        this.stateBits |= Integer.MIN_VALUE;
        return ActionHelper.awaitController(0, null, this, null);
    }

    public ResultContinuation(B4.d_2 continuation) {
        super(continuation);
    }
}
