package app.ui2;

/**
 * Suspend lambda that returns the negation of the Boolean it receives.
 */
public final class NegateFlowLambda extends D4.j_2 implements K4.e_2 {
    public boolean value;

    public NegateFlowLambda(int arity, B4.d_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final B4.d_2 create(Object obj, B4.d_2 continuation) {
        // Each call builds a fresh instance holding its own value, so no state is carried between
        // calls.
        NegateFlowLambda lambda = new NegateFlowLambda(2, continuation);
        lambda.value = ((Boolean) obj).booleanValue();
        return lambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Boolean value = (Boolean) obj;
        value.booleanValue();
        return ((NegateFlowLambda) create((Boolean) value, (B4.d_2)
                obj2)).invokeSuspend(x4.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean v = this.value;
        q3.a_2.W(obj);
        return !v;
    }
}
