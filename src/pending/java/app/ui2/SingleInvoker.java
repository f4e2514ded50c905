package app.ui2;

/**
 * Variant 0 plays the ambient pulse and then passes a NickName wrapping the request. Any other
 * variant passes the request itself.
 */
public final class SingleInvoker
implements K4.a_2 {
    @Override
    public final Object invoke() {
        x4.n_2 unit = x4.n_2.a;
        ModNickRequest request = this.request;
        K4.c_2 callback = this.callback;
        switch (this.variant) {
            case 0: {
                s0.c0_2 levelState = Haptics.levelState;
                Haptics.playAmbientPulse();
                callback.invoke(new NickName(request));
                return unit;
            }
            default: {
                callback.invoke(request);
                return unit;
            }
        }
    }

    public final int variant;
    public final K4.c_2 callback;
    public final ModNickRequest request;

    public SingleInvoker(K4.c_2 callback, ModNickRequest request, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.request = request;
    }
}
