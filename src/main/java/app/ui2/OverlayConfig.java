package app.ui2;

import androidx.compose.ui.geometry.Offset;
import java.util.List;
import java.util.Map;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;

/**
 * The link overlay's view of the map at one moment (ViewportSnapshot): the screen point links start
 * from (origin, null off screen), the projection of a map point to the screen, the portals a link
 * can reach with their screen positions, the overlay's toggle entries (items), the height in px the
 * origin marker reaches above the origin (scale) and the offset used for the origin portal.
 */
public final class OverlayConfig {
    public final Offset origin;
    /** Map point (LatLon) to screen Offset, or null when it can't be projected. */
    public final Function1<LatLon, Offset> project;
    /** The portals a link can reach from the origin, by id. */
    public final List<Integer> reachable;
    /** Where those portals are on the screen, by id. */
    public final Map<Integer, Offset> positions;
    public final List<?> items;
    public final float scale;
    public final Object defaultOffset;

    public OverlayConfig(Offset origin, Function1<LatLon, Offset> project, List<Integer> reachable, Map<Integer, Offset> positions, List<?> items, float scale, Object defaultOffset) {
        this.origin = origin;
        this.project = project;
        this.reachable = reachable;
        this.positions = positions;
        this.items = items;
        this.scale = scale;
        this.defaultOffset = defaultOffset;
    }

    public final Offset getStart() {
        return origin;
    }

    /** The screen segment between two map points; null when one of them can't be projected. */
    public final Pair<Offset, Offset> segmentFn(LatLon a, LatLon b) {
        Offset pa = project.invoke(a);
        if (pa == null) {
            return null;
        }
        Offset pb = project.invoke(b);
        if (pb == null) {
            return null;
        }
        return new Pair<>(pa, pb);
    }
}
