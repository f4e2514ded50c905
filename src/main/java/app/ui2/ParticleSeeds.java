/*
 * Builds a fixed list of 70 float triples from a seeded generator, so the list is the same on
 * every run. Each triple uses three successive draws: the first scaled to below 360, the second to
 * below 0.85, and the third giving 2 when under 0.3 and 1 otherwise.
 */
package app.ui2;

import java.util.ArrayList;

import kotlin.Triple;

public abstract class ParticleSeeds {
    public static final ArrayList<Triple<Float, Float, Float>> particles;

    static {
        // Lehmer generator (multiplier 16807, modulus 2^31 - 1) seeded with 11
        long j = 11;
        long j2 = 16807;
        long j3 = Integer.MAX_VALUE;
        ArrayList arrayList = new ArrayList(70);
        for (int i = 0; i < 70; i++) {
            // Each product stays below 2^46, so the long never overflows; the first draw is
            // 184877, which gives about 0.031 for the first value.
            long j4 = (j * j2) % j3;
            long j5 = (j4 * j2) % j3;
            j = (j5 * j2) % j3;
            arrayList.add(new Triple(Float.valueOf((float) ((j4 / 2.147483647E9d) * 360)), Float.valueOf((float) ((j5 / 2.147483647E9d) * 0.85d)), Float.valueOf(j / 2.147483647E9d < 0.3d ? 2.0f : 1.0f)));
        }
        particles = arrayList;
    }
}
