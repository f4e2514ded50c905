/*
 * A Compose restart lambda that calls one of four screen functions with a captured target object
 * and float. The value of kind picks the function and the cast of the target.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The kind chosen at construction decides both the screen function and the cast of
 * $startedMissions: 0 is GlyphSetFile, 1 is Modifier, 2 is GameViewModel, and anything else is
 * TurnState. A mismatched pair throws ClassCastException.
 */
public final class MultiDispatch implements Function2 {
    public final int kind;
    public final float $pulse;
    public final Object $startedMissions;

    /**
     * The changed argument is not stored. kind comes from the caller and must agree with the
     * runtime type of target.
     */
    public MultiDispatch(Object target, float pulse, int changed, int kind) {
        this.kind = kind;
        this.$startedMissions = target;
        this.$pulse = pulse;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return invoke((Composer) composer, ((Integer) changed).intValue());
    }

    /**
     * The incoming changed value is not read. Every branch passes the same fixed flags through
     * updateChangedFlags.
     */
    public final Object invoke(Composer composer, int changed) {
        switch (this.kind) {
            case 0:
                GameScreens3.showGlyphDetail((GlyphSetFile) this.$startedMissions, this.$pulse, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 1:
                GameScreens.drawCoolBar(this.$pulse, (Modifier) this.$startedMissions, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 2:
                GameScreens.strikeOptions((GameViewModel) this.$startedMissions, this.$pulse, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            default:
                CycleStatsScreens.showUntilNextTurn((TurnState) this.$startedMissions, this.$pulse, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * This constructor fixes kind to 1 and takes its arguments in drawCoolBar's order, float first
     * and then Modifier, so the cast in branch 1 always matches.
     */
    public MultiDispatch(float pulse, Modifier modifier, int changed) {
        this.kind = 1;
        this.$pulse = pulse;
        this.$startedMissions = modifier;
    }
}
