package app.ui2;

public final class BooleanDispatch implements K4.a_2 {
    public final int kind;
    public final K4.c_2 $onCheckedChange;
    public final boolean $checked;

    public BooleanDispatch(K4.c_2 onCheckedChange, boolean checked, int kind) {
        this.kind = kind;
        this.$onCheckedChange = onCheckedChange;
        this.$checked = checked;
    }

    /**
     * Kinds 0 and 1 toggle haptics before reporting, and any other kind only reports. The callback
     * always gets the inverse of the $checked captured at construction.
     */
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                s0.c0_2 levelState = Haptics.levelState;
                Haptics.toggle();
                this.$onCheckedChange.invoke(!this.$checked);
                break;
            }
            case 1: {
                s0.c0_2 levelState = Haptics.levelState;
                Haptics.toggle();
                this.$onCheckedChange.invoke(!this.$checked);
                break;
            }
            default:
                this.$onCheckedChange.invoke(!this.$checked);
                break;
        }
        return x4.n_2.a;
    }
}
