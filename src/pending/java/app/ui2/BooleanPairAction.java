package app.ui2;

public final class BooleanPairAction implements K4.e_2 {
    public final boolean $other;
    public final boolean $player;

    public BooleanPairAction(int changed, boolean other, boolean player) {
        this.$other = other;
        this.$player = player;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return invoke((s0.o_2) composer, ((Integer) changed).intValue());
    }

    /**
     * The incoming changed is ignored, and the flags are always 49. $other is passed before
     * $player.
     */
    public final Object invoke(s0.o_2 composer, int changed) {
        CycleStatsScreens.showTurnMark(this.$other, this.$player, composer, s0.d_2.c0(49));
        return x4.n_2.a;
    }
}
