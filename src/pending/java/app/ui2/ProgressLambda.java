package app.ui2;

/**
 * Callback that redraws upload progress with the captured value. Every mode makes the same call,
 * with flags from s0.d_2.c0(1).
 */
public final class ProgressLambda implements K4.e_2 {
    public final int mode;
    public final Float value;

    public ProgressLambda(Float value, int flags, int mode) {
        this.mode = mode;
        this.value = value;
    }

    @Override
    public final Object invoke(Object c, Object i) {
        int mode = this.mode;
        s0.o_2 composer = (s0.o_2) c;
        ((Integer) i).getClass();
        switch (mode) {
            case 0: {
                int flags1 = s0.d_2.c0(1);
                GameScreens2.uploadProgress(this.value, composer, flags1);
                return x4.n_2.a;
            }
            default: {
                int flags1 = s0.d_2.c0(1);
                GameScreens2.uploadProgress(this.value, composer, flags1);
                return x4.n_2.a;
            }
        }
    }
}
