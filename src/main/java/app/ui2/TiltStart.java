/*
 * Immutable value for the start of a tilt, holding pitch, spread, angle and position, with
 * equality compared field by field.
 */
package app.ui2;

public final class TiltStart {
    public final double pitch;
    public final float spread;
    public final float x;
    public final float y;
    public final float toDouble;

    public TiltStart(double d, float f, float f2, float f3, float f4) {
        this.pitch = d;
        this.spread = f;
        this.toDouble = f2;
        this.x = f3;
        this.y = f4;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TiltStart)) {
            return false;
        }
        TiltStart tiltStart = (TiltStart) obj;
        // Double.compare and Float.compare treat NaN as equal to NaN and 0.0 as different from
        // -0.0, unlike ==, which keeps equals consistent with hashCode.
        if (Double.compare(this.pitch, tiltStart.pitch) != 0) {
            return false;
        }
        if (Float.compare(this.spread, tiltStart.spread) != 0) {
            return false;
        }
        if (Float.compare(this.toDouble, tiltStart.toDouble) != 0) {
            return false;
        }
        if (Float.compare(this.x, tiltStart.x) != 0) {
            return false;
        }
        return Float.compare(this.y, tiltStart.y) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.y) + (((Double.hashCode(this.pitch) * 31 + Float.hashCode(this.spread)) * 31 + Float.hashCode(this.toDouble)) * 31 + Float.hashCode(this.x)) * 31;
    }

    @Override
    public final String toString() {
        return "TiltStart(pitch=" + this.pitch + ", spread=" + this.spread + ", angle=" + this.toDouble + ", x=" + this.x + ", y=" + this.y + ')';
    }
}
