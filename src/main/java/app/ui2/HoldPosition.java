package app.ui2;

/**
 * An immutable value holding a touch position and the millisecond time it began. Equality, hash
 * and text all use all three fields.
 */
public final class HoldPosition {
    public final float x;
    public final float y;
    public final long startMs;
    
    public HoldPosition(float x, float y, long startMs) {
        this.x = x;
        this.y = y;
        this.startMs = startMs;
    }
    
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof HoldPosition)) return false;
        HoldPosition p = (HoldPosition) other;
        // Float.compare makes NaN equal to NaN and tells 0.0f apart from -0.0f. This matches
        // Float.hashCode, so equal objects always hash alike.
        if (Float.compare(this.x, p.x) != 0) return false;
        if (Float.compare(this.y, p.y) != 0) return false;
        return this.startMs == p.startMs;
    }
    
    @Override
    public int hashCode() {
        // Fields are folded in declaration order with factor 31.
        int result = Float.hashCode(x);
        result = result * 31 + Float.hashCode(y);
        result = result * 31 + Long.hashCode(startMs);
        return result;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Hold(x=").append(x);
        sb.append(", y=").append(y);
        sb.append(", startMs=");
        sb.append(startMs).append(")");
        return sb.toString();
    }
}
