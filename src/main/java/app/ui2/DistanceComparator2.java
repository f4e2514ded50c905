/*
 * Sorts SensorSample objects by their straight-line distance from a fixed point that is packed
 * into a long.
 */
package app.ui2;

import java.util.Comparator;
import K0.Offset;
import kotlin.comparisons.ComparisonsKt;

// Orders samples by the distance of their anchor from the origin; samples without anchor count as 0.
public final class DistanceComparator2 implements Comparator {
    /**
     * Holds two packed floats: the high 32 bits store the first coordinate's bits and the low 32
     * bits store the second's, the same layout that is read from each anchor.
     */
    public final long origin;

    public DistanceComparator2(long j) {
        this.origin = j;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        float f = 0.0f;
        Offset floatPair = ((SensorSample) obj).anchor;
        // Unpacks both coordinates with intBitsToFloat and takes Math.hypot of the differences;
        // for an anchor at (3,4) and an origin at (0,0), the distance is 5.
        Float valueOf = Float.valueOf(floatPair != null ? (float) Math.hypot((double) (Float.intBitsToFloat((int) (floatPair.a_3 >> 32)) - Float.intBitsToFloat((int) (this.origin >> 32))), (double) (Float.intBitsToFloat((int) (floatPair.a_3 & 4294967295L)) - Float.intBitsToFloat((int) (this.origin & 4294967295L)))) : 0.0f);
        floatPair = ((SensorSample) obj2).anchor;
        if (floatPair != null) {
            f = (float) Math.hypot((double) (Float.intBitsToFloat((int) (floatPair.a_3 >> 32)) - Float.intBitsToFloat((int) (this.origin >> 32))), (double) (Float.intBitsToFloat((int) (floatPair.a_3 & 4294967295L)) - Float.intBitsToFloat((int) (this.origin & 4294967295L))));
        }
        // compareValues sorts in ascending order, so nearer samples come first; a sample without
        // an anchor ties with a sample sitting exactly on the origin.
        return ComparisonsKt.compareValues(valueOf, f);
    }
}
