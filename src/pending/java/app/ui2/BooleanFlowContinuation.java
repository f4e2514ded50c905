package app.ui2;

public final class BooleanFlowContinuation extends D4.j_2 implements K4.e_2 {
    public boolean value;

    public BooleanFlowContinuation(int i, B4.d_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final B4.d_2 create(Object obj, B4.d_2 continuation) {
        // create always passes 2 to the superclass, whatever this instance was built with. It
        // unboxes obj, so obj must be a non-null Boolean.
        BooleanFlowContinuation booleanFlowContinuation = new BooleanFlowContinuation(2, continuation);
        booleanFlowContinuation.value = ((Boolean) obj).booleanValue();
        return booleanFlowContinuation;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Boolean bool = (Boolean) obj;
        return ((BooleanFlowContinuation) create(Boolean.valueOf(bool.booleanValue()), (B4.d_2) obj2)).invokeSuspend(x4.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Returns the captured boolean unchanged, after q3.a_2.W on the incoming result.
        q3.a_2.W(obj);
        return Boolean.valueOf(this.value);
    }
}
