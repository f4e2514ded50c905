package app.ui2;

/**
 * Recomposition callback that redraws the counter with the captured position, modifier and flags.
 * Both kind branches make the same call.
 */
public final class LayoutAction implements K4.e_2 {
    public final int kind;
    public final int defaultFlags;
    public final E0.o_2 modifier;
    public final int left;
    public final int flags;
    public final int top;

    public LayoutAction(int left, int top, E0.o_2 modifier, int flags, int defaultFlags, int kind) {
        this.kind = kind;
        this.defaultFlags = defaultFlags;
        this.modifier = modifier;
        this.left = left;
        this.flags = flags;
        this.top = top;
    }

    @Override
    public final Object invoke(Object c, Object changed) {
        switch (this.kind) {
            case 0: {
                // The second argument is only checked to be an Integer; its value is not used.
                s0.o_2 composer = (s0.o_2) c;
                ((Integer) changed).getClass();
                // Bit 0 of the captured flags is set before they pass through s0.d_2.c0. For
                // example, flags 4 become 5. defaultFlags pass unchanged.
                int updatedFlags = s0.d_2.c0(this.flags | 1);
                E0.o_2 modifier = this.modifier;
                int left = this.left;
                int top = this.top;
                GameScreens2.showCounter(left, top, modifier, composer, updatedFlags, this.defaultFlags);
                return x4.n_2.a;
            }
            default: {
                s0.o_2 composer = (s0.o_2) c;
                ((Integer) changed).getClass();
                int updatedFlags = s0.d_2.c0(this.flags | 1);
                E0.o_2 modifier = this.modifier;
                int left = this.left;
                int top = this.top;
                GameScreens2.showCounter(left, top, modifier, composer, updatedFlags, this.defaultFlags);
                return x4.n_2.a;
            }
        }
    }
}
