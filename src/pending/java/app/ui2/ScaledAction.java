package app.ui2;

public final class ScaledAction implements K4.e_2 {
    public final double $pulse;
    public final GlyphResult $startedMissions;
    public final int $$changed;

    public ScaledAction(GlyphResult glyphResult, double pulse, int changed) {
        this.$startedMissions = glyphResult;
        this.$pulse = pulse;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return invoke((s0.o_2) composer, ((Integer) changed).intValue());
    }

    /**
     * The incoming changed is ignored. The stored $$changed is forwarded with its lowest bit
     * forced on.
     */
    public final Object invoke(s0.o_2 composer, int changed) {
        GameScreens3.drawBonusStats(this.$startedMissions, this.$pulse, composer, s0.d_2.c0(this.$$changed | 1));
        return x4.n_2.a;
    }
}
