package app.ui2;

import java.util.List;

/**
 * Holds the arguments of one map call so it can be replayed with the composer passed to invoke.
 * The second invoke argument is unused.
 */
public final class ItemsBlockContent implements K4.e_2 {
    public final LatLon center;
    public final double zoom;
    public final LatLon target;
    public final List points;
    public final boolean expanded;
    public final K4.c_2 onSelect;
    public final int changed;
    public final int defaults;

    public ItemsBlockContent(LatLon center, double zoom, LatLon target, List points, boolean expanded, K4.c_2 onSelect, int changed, int defaults) {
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
        s0.o_2 composer = (s0.o_2) obj;
        // Bit 0 is forced on in the captured changed flags. The defaults mask is passed through
        // unchanged.
        int updateChangedFlags = s0.d_2.c0(this.changed | 1);
        LatLon latLon = this.center;
        LatLon latLon2 = this.target;
        K4.c_2 function1 = this.onSelect;
        int i = this.defaults;
        GameScreens.showSpotLocationMap(latLon, this.zoom, latLon2, this.points, this.expanded, function1, composer, updateChangedFlags, i);
        return x4.n_2.a;
    }
}
