package app.ui2;

public final class TaskContinuation extends D4.c_2 {
    public Object varargs;
    public int label;

    public TaskContinuation(B4.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.varargs = obj;
        // Re-enters submitModRequest with null arguments, with this continuation carrying the
        // state.
        this.label |= Integer.MIN_VALUE;
        return GameScreensKt.submitModRequest(null, null, null, this);
    }
}
