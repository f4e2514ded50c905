/*
 * An immutable triple of doubles with value equality. Two instances are equal when from, to and
 * start each compare equal by Double.compare, so NaN equals NaN and 0.0 differs from -0.0.
 */
package app.ui2;

public final class PitchAnim {
    public final double from;
    public final double to;
    public final double start;
    public PitchAnim(double from, double to, double start) {
        this.from = from;
        this.to = to;
        this.start = start;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PitchAnim)) return false;
        PitchAnim other = (PitchAnim)o;
        if (Double.compare(this.from, other.from) != 0) return false;
        if (Double.compare(this.to, other.to) != 0) return false;
        return Double.compare(this.start, other.start) == 0;
    }
    @Override
    public int hashCode() {
        // Combines as (h(from)*31 + h(to))*31 + h(start), over the same fields that equals checks.
        int result = Double.hashCode(this.from) * 31;
        result = (result + Double.hashCode(this.to)) * 31;
        result = Double.hashCode(this.start) + result;
        return result;
    }
    @Override
    public String toString() {
        return "PitchAnim(from=" + this.from + ", to=" + this.to + ", start=" + this.start + ")";
    }
}
