package app.ui2;

/**
 * The kind chosen at construction decides both the screen function and the cast of
 * $startedMissions: 0 is GlyphSetFile, 1 is E0.o_2, 2 is GameViewModel, and anything else is
 * TurnState. A mismatched pair throws ClassCastException.
 */
public final class MultiDispatch implements K4.e_2 {
    public final int kind;
    public final float $pulse;
    public final Object $startedMissions;

    public MultiDispatch(Object target, float pulse, int changed, int kind) {
        this.kind = kind;
        this.$startedMissions = target;
        this.$pulse = pulse;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return invoke((s0.o_2) composer, ((Integer) changed).intValue());
    }

    public final Object invoke(s0.o_2 composer, int changed) {
        switch (this.kind) {
            case 0:
                GameScreens3.showGlyphDetail((GlyphSetFile) this.$startedMissions, this.$pulse, composer, s0.d_2.c0(1));
                break;
            case 1:
                GameScreens.drawCoolBar(this.$pulse, (E0.o_2) this.$startedMissions, composer, s0.d_2.c0(1));
                break;
            case 2:
                GameScreens.strikeOptions((GameViewModel) this.$startedMissions, this.$pulse, composer, s0.d_2.c0(1));
                break;
            default:
                CycleStatsScreens.showUntilNextTurn((TurnState) this.$startedMissions, this.$pulse, composer, s0.d_2.c0(1));
                break;
        }
        return x4.n_2.a;
    }

    /**
     * Fixes kind to 1. The changed argument is ignored here, as in the other constructor.
     */
    public MultiDispatch(float pulse, E0.o_2 modifier, int changed) {
        this.kind = 1;
        this.$pulse = pulse;
        this.$startedMissions = modifier;
    }
}
