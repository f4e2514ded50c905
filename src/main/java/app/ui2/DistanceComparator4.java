/*
 * Orders integer indexes, nearest first, by how far the points they name lie from a fixed origin.
 * compare looks each index up in points and splits the packed offset into two floats, the high 32
 * bits first and the low 32 bits second. It subtracts the origin, split the same way, and takes
 * Math.hypot.
 */
package app.ui2;

import java.util.Comparator;
import java.util.List;
import androidx.compose.ui.geometry.Offset;
import kotlin.comparisons.ComparisonsKt;

public final class DistanceComparator4 implements Comparator {
    public final List points;
    public final long origin;

    public DistanceComparator4(long origin, List points) {
        this.points = points;
        this.origin = origin;
    }

    /** The same comparator for an origin given as a boxed Offset (as Kotlin callers pass it). */
    public DistanceComparator4(Object origin, List points) {
        this(OffsetUtil.packed(origin), points);
    }

    @Override
    public final int compare(Object a, Object b) {
        int indexA = ((Number) a).intValue();
        // Example: with origin (0, 0), a point at (3, 4) gives 5.0 and one at (1, 1) about 1.414,
        // so the second index sorts first. Equal distances compare as 0.
        double distA = Math.hypot(Float.intBitsToFloat((int) (OffsetUtil.packed((Offset) this.points.get(indexA)) >> 32)) - Float.intBitsToFloat((int) (this.origin >> 32)), Float.intBitsToFloat((int) (OffsetUtil.packed((Offset) this.points.get(indexA)) & 4294967295L)) - Float.intBitsToFloat((int) (this.origin & 4294967295L)));
        int indexB = ((Number) b).intValue();
        double distB = Math.hypot(Float.intBitsToFloat((int) (OffsetUtil.packed((Offset) this.points.get(indexB)) >> 32)) - Float.intBitsToFloat((int) (this.origin >> 32)), Float.intBitsToFloat((int) (OffsetUtil.packed((Offset) this.points.get(indexB)) & 4294967295L)) - Float.intBitsToFloat((int) (this.origin & 4294967295L)));
        return ComparisonsKt.compareValues(Double.valueOf(distA), Double.valueOf(distB));
    }
}
