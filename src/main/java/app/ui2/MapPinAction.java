/*
 * Restart callback that redraws MapScreens.pinRadiusMap with the centre latitude and longitude,
 * radius in metres, modifier and content captured at creation. Compose can call it on its own to
 * re-run that composable when the scope is invalidated.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MapPinAction implements Function2 {
    public final double latitude;
    public final double longitude;
    public final double radiusM;
    public final Modifier modifier;
    public final androidx.compose.runtime.internal.ComposableLambda content;
    public final int changed;

    public MapPinAction(double d, double d2, double d3, Modifier modifier, androidx.compose.runtime.internal.ComposableLambda composableLambda, int i) {
        this.latitude = d;
        this.longitude = d2;
        this.radiusM = d3;
        this.modifier = modifier;
        this.content = composableLambda;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // OR-ing 1 into the captured changed flags sets the force bit, so the map recomposes
        // instead of skipping on unchanged arguments.
        MapScreens.pinRadiusMap(this.latitude, this.longitude, this.radiusM, this.modifier, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
