package app.ui2;

import java.util.Comparator;

// Orders samples by the distance of their anchor from the origin; samples without anchor count as 0.
public final class DistanceComparator2 implements Comparator {
    public final long origin;

    public DistanceComparator2(long j) {
        this.origin = j;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        float f = 0.0f;
        K0.c_2 floatPair = ((SensorSample) obj).anchor;
        // Euclidean distance via hypot: an anchor at (3,4) against an origin at (0,0) gives 5. A
        // missing anchor counts as 0 and sorts with samples on the origin.
        Float valueOf = Float.valueOf(floatPair != null ? (float) Math.hypot((double) (K0.c_2.f(floatPair.a_3) - K0.c_2.f(this.origin)), (double) (K0.c_2.g(floatPair.a_3) - K0.c_2.g(this.origin))) : 0.0f);
        floatPair = ((SensorSample) obj2).anchor;
        if (floatPair != null) {
            f = (float) Math.hypot((double) (K0.c_2.f(floatPair.a_3) - K0.c_2.f(this.origin)), (double) (K0.c_2.g(floatPair.a_3) - K0.c_2.g(this.origin)));
        }
        return C.p_2.q(valueOf, f);
    }
}
