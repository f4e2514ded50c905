/*
 * Precomputes the drawing assets for one backdrop from its constructor arguments. The entry list
 * is sorted once, and two badge-name lists are built from it in that sorted order. Four
 * radial-gradient bitmaps are created, one only when hasGlow is set, and all but one are tinted
 * from color. A random set of sparks, 30 or 70 of them, and nine random phases are also made. All
 * fields are fixed after construction. recycleBitmaps releases the bitmaps and should be the last
 * use of the object's images.
 */
package app.ui2;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class Backdrop {
    public final int radius;
    public final LatLon style;
    public final int color;
    public final long durationMs;
    public final boolean hasGlow;
    public final boolean dark;
    public final boolean large;
    public final List entries;
    public final Bitmap topGlow;
    public final Bitmap sideGlow;
    public final Bitmap leftGlow;
    public final Bitmap rightGlow;
    public final ArrayList pageNames;
    public final ArrayList neutralNames;
    public final ArrayList particles;
    public final double[] phases;

    public Backdrop(int radius, LatLon style, int color, long durationMs, boolean hasGlow, boolean dark, boolean large, List list) {
        this.radius = radius;
        this.style = style;
        this.color = color;
        this.durationMs = durationMs;
        this.hasGlow = hasGlow;
        this.dark = dark;
        this.large = large;
        // Entries are sorted here before anything else uses them, so pageNames and neutralNames,
        // built below from this list, line up index for index with entries.
        this.entries = CollectionsKt.sortedWith(list, new SortComparator(26));

        Boolean sEnabled = PulseOverlayView.sEnabled;
        // Colour stops at radii 0, 0.3, 0.6 and 1: two -1 values (opaque white as an ARGB int),
        // then color run through withAlphaFraction with 0.6 and with 0.0.
        this.topGlow = IntegrityHelper.createRadialBitmap(
                new int[]{-1, -1, IntegrityHelper.withAlphaFraction(color, 0.6d),
                        IntegrityHelper.withAlphaFraction(color, 0.0d)},
                new float[]{0.0F, 0.3F, 0.6F, 1.0F});

        Bitmap bitmap1;
        // sideGlow is made only when hasGlow is true; otherwise it stays null, and recycleBitmaps
        // checks for that before recycling.
        if (hasGlow) {
            bitmap1 = IntegrityHelper.createRadialBitmap(
                    new int[]{-1, IntegrityHelper.withAlphaFraction(color, 0.8d),
                            IntegrityHelper.withAlphaFraction(color, 0.0d)},
                    new float[]{0.0F, 0.25F, 1.0F});
        } else {
            bitmap1 = null;
        }
        this.sideGlow = bitmap1;

        this.leftGlow = IntegrityHelper.createRadialBitmap(
                new int[]{-1, IntegrityHelper.withAlphaFraction(-1, 0.6d),
                        IntegrityHelper.withAlphaFraction(-1, 0.0d)},
                new float[]{0.0F, 0.4F, 1.0F});
        this.rightGlow = IntegrityHelper.createRadialBitmap(
                new int[]{IntegrityHelper.withAlphaFraction(color, 0.9d),
                        IntegrityHelper.withAlphaFraction(color, 0.5d),
                        IntegrityHelper.withAlphaFraction(color, 0.0d)},
                new float[]{0.0F, 0.45F, 1.0F});

        List entries = this.entries;
        // collectionSizeOrDefault returns the list's own size here because entries is a
        // Collection, so the result list needs no regrowth.
        ArrayList pages = new ArrayList(CollectionsKt.collectionSizeOrDefault(entries, 10));
        Iterator it = entries.iterator();
        while (it.hasNext()) {
            SidedSpacing entry = (SidedSpacing) it.next();
            // Each page name is "lf-" + side + "-" + start + "-" + end. For example, side 1, start
            // 5 and end 9 give lf-1-5-9, which is passed to createBadge.
            pages.add(BadgeDrawer.instance.createBadge(
                    new StringBuilder("lf-" + entry.side + "-")
                            .append(entry.start)
                            .append("-")
                            .append(entry.end)
                            .toString()));
        }
        this.pageNames = pages;

        List entries2 = this.entries;
        ArrayList neutrals = new ArrayList(CollectionsKt.collectionSizeOrDefault(entries2, 10));
        Iterator it2 = entries2.iterator();
        while (it2.hasNext()) {
            SidedSpacing entry = (SidedSpacing) it2.next();
            // Neutral names use only start plus a fixed "-0" suffix, so two entries with the same
            // start produce the same string.
            neutrals.add(BadgeDrawer.instance.createBadge("lf-neu-" + entry.start + "-0"));
        }
        this.neutralNames = neutrals;

        int particleCount;
        // A large backdrop gets fewer sparks: 30 instead of 70.
        if (this.large) {
            particleCount = 30;
        } else {
            particleCount = 70;
        }
        ArrayList particles = new ArrayList(particleCount);
        for (int i = 0; i < particleCount; i++) {
            // Math.random is in [0, 1). Each spark therefore gets an angle in [0, 2π), a value in
            // [12, 82), a float in [0.6, 2.1), a flag that is true about 30 % of the time, and a
            // value in [0.15, 0.45).
            double angle = Math.random() * 2.0 * 3.141592653589793;
            particles.add(new Spark(angle, Math.random() * 70 + 12.0, (float) (Math.random() * 1.5 + 0.6),
                    Math.random() < 0.3, 0.15 + 0.3 * Math.random()));
        }
        this.particles = particles;

        // Nine independent phases, each in [0, 2π), drawn once and kept for the life of this
        // object.
        double[] phases = new double[9];
        for (int i = 0; i < 9; i++) {
            phases[i] = Math.random() * 2.0 * 3.141592653589793;
        }
        this.phases = phases;
    }

    /**
     * Recycles every bitmap the constructor created. A recycled bitmap can no longer be drawn, so
     * nothing may render this backdrop after the call.
     */
    public final void recycleBitmaps() {
        this.topGlow.recycle();
        Bitmap sideGlow = this.sideGlow;
        if (sideGlow != null) {
            sideGlow.recycle();
        }
        this.leftGlow.recycle();
        this.rightGlow.recycle();
    }
}
