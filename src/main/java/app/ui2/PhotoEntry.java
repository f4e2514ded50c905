/*
 * Mutable record for a named entry with a time, an optional stamp and a value, plus lists of
 * accepted and ejected items and their running totals.
 */
package app.ui2;

import java.util.ArrayList;

public final class PhotoEntry {
    public long acceptedTotal;
    public long ejectedTotal;
    public final ArrayList accepted;
    public final ArrayList ejected;
    public final String name;
    public final Double stamp;
    public final long when;
    public final int value;

    public PhotoEntry(String str, long j, Double d, int i) {
        this.name = str;
        this.when = j;
        this.stamp = d;
        this.value = i;
        // Both lists start with capacity 700, so the first 700 adds to each avoid regrowth; both
        // totals start at zero.
        this.accepted = new ArrayList<>(700);
        this.ejected = new ArrayList<>(700);
    }
}
