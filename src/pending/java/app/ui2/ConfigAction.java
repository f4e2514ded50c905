package app.ui2;

public final class ConfigAction implements K4.e_2 {
    public final GameViewModel $config;
    public final SubItem $owner;
    public final K4.a_2 $onEnd;
    public final K4.a_2 $onStart;
    public final double $ratio;

    public ConfigAction(GameViewModel gameViewModel, SubItem subItem, double ratio, K4.a_2 onStart, K4.a_2 onEnd, int changed) {
        this.$config = gameViewModel;
        this.$owner = subItem;
        this.$ratio = ratio;
        this.$onStart = onStart;
        this.$onEnd = onEnd;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return invoke((s0.o_2) composer, ((Integer) changed).intValue());
    }

    /**
     * The constructor's changed value is ignored, and the flags are always 27649. $config holds
     * the GameViewModel and $owner the SubItem, passed in that order.
     */
    public final Object invoke(s0.o_2 composer, int changed) {
        GameScreens.editSubmission(this.$config, this.$owner, this.$ratio, this.$onStart, this.$onEnd, composer, s0.d_2.c0(27649));
        return x4.n_2.a;
    }
}
