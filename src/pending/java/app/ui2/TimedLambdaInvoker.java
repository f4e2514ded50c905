package app.ui2;

/**
 * Every variant takes the same path, a FillBar call with the stored value and color.
 */
public final class TimedLambdaInvoker implements K4.e_2 {
    public final int variant;
    public final int value;
    public final long color;

    public TimedLambdaInvoker(int value, long color, int flags, int variant) {
        this.variant = variant;
        this.value = value;
        this.color = color;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be an s0.o_2, or this cast throws ClassCastException.
        s0.o_2 composer = (s0.o_2) obj;
        switch (this.variant) {
            case 0:
                GameScreens3.FillBar(this.value, this.color, composer, s0.d_2.c0(1));
                return x4.n_2.a;
            default:
                GameScreens3.FillBar(this.value, this.color, composer, s0.d_2.c0(1));
                return x4.n_2.a;
        }
    }
}
