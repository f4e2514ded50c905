package app.ui2;

public final class ForwardAction implements K4.e_2 {
    public final int $label;
    public final int $stateVersion;
    public final K4.e_2 $fireHaptic;
    public final E0.o_2 $modifier;
    public final K4.c_2 $content;
    public final int $changed;

    public ForwardAction(int i, int i2, K4.e_2 function2, E0.o_2 modifier, K4.c_2 function1, int i3) {
        this.$label = i;
        this.$stateVersion = i2;
        this.$fireHaptic = function2;
        this.$modifier = modifier;
        this.$content = function1;
        this.$changed = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // Bit 0 of $changed is set before the flags pass through s0.d_2.c0. The composer arrives
        // as obj, and the Integer in obj2 is unboxed but unused.
        int c0 = s0.d_2.c0(this.$changed | 1);
        E0.o_2 modifier = this.$modifier;
        K4.c_2 function1 = this.$content;
        ActionHelper.showPageIndicator(this.$label, this.$stateVersion, this.$fireHaptic, modifier, function1, (s0.o_2) obj, c0);
        return x4.n_2.a;
    }
}
