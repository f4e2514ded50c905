/*
 * Particle state for a route layer. The constructor picks a density from the layer kind's ordinal
 * and the richCloud flag, then fills a list with randomly jittered particles. Only rich fields get
 * particles: rich LAMP layers always get 10, and other rich layers get the requested count.
 * particleCount() reports the list size, except for FIELD layers, whose count comes from the
 * separate data list.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.List;
import kotlin.NoWhenBranchMatchedException;

public final class ParticleField {
    public Object data;
    public final double density;
    public final ArrayList<Particle> particles;
    public final boolean richCloud;
    public double scale;
    public final long seed;
    public double speed;
    public final RouteData type;

    public ParticleField(RouteData routeData, long j, boolean z, int i) {
        double d;
        this.type = routeData;
        this.seed = j;
        this.richCloud = z;
        int iOrdinal = routeData.owner.ordinal();
        // Densities as rich/plain pairs: ordinal 0 gives 0.75 or 0.15, ordinal 1 gives 0.95 or
        // 0.2, and ordinal 2 gives 0.95 or 0.3. Any other ordinal throws.
        if (iOrdinal == 0) {
            d = z ? 0.75d : 0.15d;
        } else if (iOrdinal == 1) {
            d = z ? 0.95d : 0.2d;
        } else {
            if (iOrdinal != 2) {
                throw new NoWhenBranchMatchedException();
            }
            d = z ? 0.95d : 0.3d;
        }
        this.density = d;
        // A plain field forces the count to 0; a rich LAMP field overrides it to 10.
        if (z) {
            if (routeData.owner == LayerKind.LAMP) {
                i = 10;
            }
        } else {
            i = 0;
        }
        ArrayList arrayList = new ArrayList(i);
        for (int i2 = 0; i2 < i; i2++) {
            // Each particle gets an angle between 0 and 2π and a value between 8 and 24. Its third
            // value is between 2 and 4.5 for LAMP, or between 1.2 and 2.8 otherwise. It also gets
            // two offsets within ±7 and ±5.
            arrayList.add(new Particle(IntegrityHelper.randomJitter(0.0d, 6.283185307179586d), IntegrityHelper.randomJitter(8.0d, 24.0d), this.type.owner == LayerKind.LAMP ? IntegrityHelper.randomJitter(2.0d, 4.5d) : IntegrityHelper.randomJitter(1.2d, 2.8d), IntegrityHelper.randomJitter(-7.0d, 7.0d), IntegrityHelper.randomJitter(-5.0d, 5.0d)));
        }
        this.particles = arrayList;
        // Scale and speed both start at 1.0 and stay mutable after construction.
        this.scale = 1.0d;
        this.speed = 1.0d;
    }

    public final int particleCount() {
        if (this.type.owner != LayerKind.FIELD) {
            return this.particles.size();
        }
        // For FIELD layers, data is cast to List. Null data counts as 0, and non-List data throws
        // ClassCastException.
        Object obj = this.data;
        if (obj != null) {
            return ((List) obj).size();
        }
        return 0;
    }
}
