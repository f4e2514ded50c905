package app.ui2;

public final class StateContinuation3 extends D4.c_2 {
    public GameViewModel host;
    public C0.z_2 params;
    public int label;
    public Object result;
    public int stateBits;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Top bit flags a resume; fetchAndCache continues from label using host and params.
        this.stateBits |= Integer.MIN_VALUE;
        return ActionHelper.fetchAndCache(0, null, this, null);
    }

    public StateContinuation3(B4.d_2 continuation) {
        super(continuation);
    }
}
