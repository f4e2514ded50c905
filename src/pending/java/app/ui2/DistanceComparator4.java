package app.ui2;

import java.util.Comparator;
import java.util.List;

/**
 * Orders indexes into points by straight-line distance from origin. Elements must be Number
 * indexes within the list. For example, (3,4) from (0,0) is 5.
 */
public final class DistanceComparator4 implements Comparator {
    public final List points;
    public final long origin;

    public DistanceComparator4(long origin, List points) {
        this.points = points;
        this.origin = origin;
    }

    @Override
    public final int compare(Object a, Object b) {
        int indexA = ((Number) a).intValue();
        double distA = Math.hypot(K0.c_2.f(((K0.c_2) this.points.get(indexA)).a_3) - K0.c_2.f(this.origin), K0.c_2.g(((K0.c_2) this.points.get(indexA)).a_3) - K0.c_2.g(this.origin));
        int indexB = ((Number) b).intValue();
        double distB = Math.hypot(K0.c_2.f(((K0.c_2) this.points.get(indexB)).a_3) - K0.c_2.f(this.origin), K0.c_2.g(((K0.c_2) this.points.get(indexB)).a_3) - K0.c_2.g(this.origin));
        return C.p_2.q(Double.valueOf(distA), Double.valueOf(distB));
    }
}
