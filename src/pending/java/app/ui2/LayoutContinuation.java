package app.ui2;

public final class LayoutContinuation extends D4.c_2 {
    public Object L$0;
    public s0.U_2 L$1;
    public s0.U_2 L$2;
    public s0.U_2 L$3;
    public s0.U_2 L$4;
    public s0.U_2 L$5;
    public s0.U_2 L$6;
    public s0.U_2 L$7;
    public String label;
    public IntegrityHelper source;
    public Object result;
    public int state;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        // Sets the resumption bit and re-enters submitRequest. The L$ slots, label and source
        // carry its state across suspension.
        return GameScreens4.submitRequest(null, null, null, null, null, null, null, null, null, null, this);
    }

    public LayoutContinuation(B4.d_2 continuation) {
        super(continuation);
    }
}
