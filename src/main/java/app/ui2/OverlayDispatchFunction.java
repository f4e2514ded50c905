/*
 * Restart lambda holding a TurnState. Mode 0 re-renders CycleStatsScreens.showCycleCard, while
 * mode 1 and every other value re-render showHackStreak, each with changed flags derived from the
 * constant 1.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class OverlayDispatchFunction implements Function2 {
    public final int mode;
    /**
     * The only captured value, passed unchanged to whichever screen mode picks.
     */
    public final TurnState state;

    public OverlayDispatchFunction(TurnState state, int i, int i2) {
        this.mode = i2;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Modes 1 and default share the same call, so only zero versus non-zero decides which
        // screen appears; for example, mode 5 shows the hack streak.
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                CycleStatsScreens.showCycleCard(this.state, composer, changed);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(1);
                CycleStatsScreens.showHackStreak(this.state, composer2, changed2);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                int changed3 = RecomposeScopeImplKt.updateChangedFlags(1);
                CycleStatsScreens.showHackStreak(this.state, composer3, changed3);
                return Unit.INSTANCE;
        }
    }
}
