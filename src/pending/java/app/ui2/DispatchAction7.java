package app.ui2;

public final class DispatchAction7 implements K4.e_2 {
    public final boolean enabled;
    public final boolean selected;
    public final K4.a_2 onClick;
    public final int kind;
    public final Object value;

    public DispatchAction7(Object obj, boolean z, boolean z2, K4.a_2 function0, int i, int i2) {
        this.kind = i2;
        this.value = obj;
        this.enabled = z;
        this.selected = z2;
        this.onClick = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        ((Integer) obj2).getClass();
        // Kind 0 casts value to String for LabelChip, and any other kind casts it to HiddenPlayer.
        // A value of the wrong type throws ClassCastException.
        switch (this.kind) {
            case 0:
                GameScreens3.LabelChip((String) this.value, this.enabled, this.selected, this.onClick, composer, s0.d_2.c0(1));
                return x4.n_2.a;
            default:
                GameScreens3.renderCallSignCard((HiddenPlayer) this.value, this.enabled, this.selected, this.onClick, composer, s0.d_2.c0(1));
                return x4.n_2.a;
        }
    }
}
