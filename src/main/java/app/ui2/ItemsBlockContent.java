/*
 * Replays a GameScreens.showSpotLocationMap call with the center, zoom, target, point list,
 * expanded flag and selection callback captured at construction, drawing into the Composer it is
 * given.
 */
package app.ui2;

import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ItemsBlockContent implements Function2 {
    public final LatLon center;
    public final double zoom;
    public final LatLon target;
    public final List points;
    public final boolean expanded;
    /**
     * Passed through to the map as its selection callback; it is not called here.
     */
    public final Function1 onSelect;
    public final int changed;
    /**
     * defaults is handed on as stored, while changed is adjusted on each replay.
     */
    public final int defaults;

    public ItemsBlockContent(LatLon center, double zoom, LatLon target, List points, boolean expanded, Function1 onSelect, int changed, int defaults) {
        this.center = center;
        this.zoom = zoom;
        this.target = target;
        this.points = points;
        this.expanded = expanded;
        this.onSelect = onSelect;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The lowest bit is set in the changed mask before updateChangedFlags; the second invoke
        // argument is not read.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        LatLon latLon = this.center;
        LatLon latLon2 = this.target;
        Function1 function1 = this.onSelect;
        int i = this.defaults;
        GameScreens.showSpotLocationMap(latLon, this.zoom, latLon2, this.points, this.expanded, function1, composer, updateChangedFlags, i);
        return Unit.INSTANCE;
    }
}
