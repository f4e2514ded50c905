/*
 * Holds optional lower and upper Double bounds, either of which may be null, plus an inclusive
 * flag.
 */
package app.ui2;

public final class NumericRange {
    public final Double lower;
    public final boolean inclusive;
    public final Double upper;

    public NumericRange(Double d, Double d2, boolean z) {
        this.lower = d;
        this.inclusive = z;
        this.upper = d2;
    }
}
