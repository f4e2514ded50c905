/*
 * A Compose restart lambda that calls CycleStatsScreens.showTurnMark again with the two booleans
 * it captured and the composer it is given.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BooleanPairAction implements Function2 {
    public final boolean $other;
    public final boolean $player;

    /**
     * The changed argument is not kept.
     */
    public BooleanPairAction(int changed, boolean other, boolean player) {
        this.$other = other;
        this.$player = player;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return invoke((Composer) composer, ((Integer) changed).intValue());
    }

    public final Object invoke(Composer composer, int changed) {
        // Whatever flags arrive, a fixed constant goes through updateChangedFlags.
        CycleStatsScreens.showTurnMark(this.$other, this.$player, composer, RecomposeScopeImplKt.updateChangedFlags(49));
        return Unit.INSTANCE;
    }
}
