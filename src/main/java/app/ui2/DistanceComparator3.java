/*
 * Orders map objects by distance from a fixed LatLng, nearest first, using
 * MapEffectsController.distance with the stored scale. Mode 0 compares TerrainPalette entries by
 * geo, and any other mode compares MapPoint entries by point.
 */
package app.ui2;

import java.util.Comparator;

import org.maplibre.android.geometry.LatLng;
import kotlin.comparisons.ComparisonsKt;

public final class DistanceComparator3 implements Comparator {
    public final int mode;
    public final LatLng latLng;
    public final double scale;

    public DistanceComparator3(LatLng latLng, double d, int i) {
        this.mode = i;
        this.latLng = latLng;
        this.scale = d;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Both elements must be of the type the mode expects, or the cast throws
        // ClassCastException. Equal distances compare as 0, so a stable sort keeps their earlier
        // order.
        switch (this.mode) {
            case 0:
                LatLon geo = ((TerrainPalette) obj).geo;
                LatLng latLng = this.latLng;
                double d = this.scale;
                return ComparisonsKt.compareValues(MapEffectsController.distance(latLng, d, geo), MapEffectsController.distance(latLng, d, ((TerrainPalette) obj2).geo));
            default:
                LatLon point = ((MapPoint) obj).point;
                LatLng latLng2 = this.latLng;
                double d2 = this.scale;
                return ComparisonsKt.compareValues(MapEffectsController.distance(latLng2, d2, point), MapEffectsController.distance(latLng2, d2, ((MapPoint) obj2).point));
        }
    }
}
