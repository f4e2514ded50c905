/*
 * Recomposes GameScreens3.ZoomMassLabel with a GameViewModel, a LinkMoment, a double and two longs
 * captured at construction. All three switch branches make the identical call, so kind does not
 * change the behaviour.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MetricsAction implements Function2 {
    public final long start;
    public final long end;
    public final int kind;
    public final GameViewModel owner;
    public final LinkMoment source;
    public final double value;

    /**
     * The arguments map in order onto owner, source, value, start and end, which is also the order
     * in which ZoomMassLabel receives them.
     */
    public MetricsAction(GameViewModel gameViewModel, LinkMoment linkMoment, double d, long j, long j2, int i, int i2) {
        this.kind = i2;
        this.owner = gameViewModel;
        this.source = linkMoment;
        this.value = d;
        this.start = j;
        this.end = j2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer;
        int intValue;
        switch (this.kind) {
            case 0:
                // The Integer from Compose is unboxed and discarded; a null there throws
                // NullPointerException.
                composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Passes a constant 1 to updateChangedFlags instead of a stored mask, so every
                // recomposition reports the same changed bits.
                intValue = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens3.ZoomMassLabel(this.owner, this.source, this.value, this.start, this.end, composer, intValue);
                return Unit.INSTANCE;
            case 1:
                composer = (Composer) obj;
                ((Integer) obj2).intValue();
                intValue = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens3.ZoomMassLabel(this.owner, this.source, this.value, this.start, this.end, composer, intValue);
                return Unit.INSTANCE;
            default:
                composer = (Composer) obj;
                ((Integer) obj2).intValue();
                intValue = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens3.ZoomMassLabel(this.owner, this.source, this.value, this.start, this.end, composer, intValue);
                return Unit.INSTANCE;
        }
    }
}
