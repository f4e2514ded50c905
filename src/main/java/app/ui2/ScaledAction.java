/*
 * A Compose restart lambda that calls GameScreens3.drawBonusStats again with a captured
 * GlyphResult, a double and the caller's flags.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScaledAction implements Function2 {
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
        return invoke((Composer) composer, ((Integer) changed).intValue());
    }

    public final Object invoke(Composer composer, int changed) {
        // The stored flags have their lowest bit set before updateChangedFlags. For example, 6
        // becomes 7, and 7 stays 7.
        GameScreens3.drawBonusStats(this.$startedMissions, this.$pulse, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
