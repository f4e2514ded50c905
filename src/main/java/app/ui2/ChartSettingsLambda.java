/*
 * Captures the arguments of one GameScreens.drawStatusRow call so the composable can be run again
 * later. invoke takes the Composer and an int it ignores, then replays the stored values with the
 * saved flags passed through updateChangedFlags.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ChartSettingsLambda implements Function2 {
    public final double zoom;
    public final boolean flag1;
    public final boolean flag2;
    public final long time;
    public final double latitude;
    public final Modifier modifier;
    public final int flags;

    public ChartSettingsLambda(double d, boolean z, boolean z2, long j, double d2, Modifier modifier, int i) {
        this.zoom = d;
        this.flag1 = z;
        this.flag2 = z2;
        this.time = j;
        this.latitude = d2;
        this.modifier = modifier;
        this.flags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // OR-ing 1 sets the lowest changed bit, so the replayed call is forced to execute rather
        // than skip.
        GameScreens.drawStatusRow(this.zoom, this.flag1, this.flag2, this.time, this.latitude, this.modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
