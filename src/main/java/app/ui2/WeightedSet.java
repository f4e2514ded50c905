/*
 * Holds a ratio together with a set of values, with no behaviour beyond storage.
 */
package app.ui2;

import java.util.Set;

public final class WeightedSet {
    public final double ratio;
    public final Set values;

    public WeightedSet(double ratio, Set set) {
        this.ratio = ratio;
        this.values = set;
    }
}
