package app.ui2;

/**
 * Mode 0 shows the cycle card. Mode 1 and any other value show the hack streak.
 */
public final class OverlayDispatchFunction implements K4.e_2 {
    public final int mode;
    public final TurnState state;

    public OverlayDispatchFunction(TurnState state, int i, int i2) {
        this.mode = i2;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                s0.o_2 composer = (s0.o_2) obj;
                ((Number) obj2).intValue();
                // The changed value is a fixed constant; the incoming int is discarded.
                int changed = s0.d_2.c0(1);
                CycleStatsScreens.showCycleCard(this.state, composer, changed);
                return x4.n_2.a;
            case 1:
                s0.o_2 composer2 = (s0.o_2) obj;
                ((Number) obj2).intValue();
                int changed2 = s0.d_2.c0(1);
                CycleStatsScreens.showHackStreak(this.state, composer2, changed2);
                return x4.n_2.a;
            default:
                s0.o_2 composer3 = (s0.o_2) obj;
                ((Number) obj2).intValue();
                int changed3 = s0.d_2.c0(1);
                CycleStatsScreens.showHackStreak(this.state, composer3, changed3);
                return x4.n_2.a;
        }
    }
}
