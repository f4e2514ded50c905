package app.ui2;

/**
 * Defers a speedPicker call with the three captured floats and the action.
 */
public final class DelegateLambda implements K4.e_2 {
    public final int kind;
    public final float valueA;
    public final float valueB;
    public final float valueC;
    public final K4.c_2 action;

    /**
     * index is accepted but never stored.
     */
    public DelegateLambda(float valueA, float valueB, float valueC, K4.c_2 action, int index, int kind) {
        this.kind = kind;
        this.valueA = valueA;
        this.valueB = valueB;
        this.valueC = valueC;
        this.action = action;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Every kind makes the identical speedPicker call with the same flags, so kind does not
        // change the output.
        switch (this.kind) {
            case 0: {
                s0.o_2 composer = (s0.o_2) composerArg;
                int flags = s0.d_2.c0(3073);
                GameScreensKt.speedPicker(this.valueA, this.valueB, this.valueC, this.action, composer, flags);
                return x4.n_2.a;
            }
            case 1: {
                s0.o_2 composer = (s0.o_2) composerArg;
                int flags = s0.d_2.c0(3073);
                GameScreensKt.speedPicker(this.valueA, this.valueB, this.valueC, this.action, composer, flags);
                return x4.n_2.a;
            }
            default: {
                s0.o_2 composer = (s0.o_2) composerArg;
                int flags = s0.d_2.c0(3073);
                GameScreensKt.speedPicker(this.valueA, this.valueB, this.valueC, this.action, composer, flags);
                return x4.n_2.a;
            }
        }
    }
}
