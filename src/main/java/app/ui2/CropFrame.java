/*
 * Immutable crop setting made of a rotation, a zoom and a centre point (u, v). Equality, hash and
 * text form all cover these four fields.
 */
package app.ui2;

public final class CropFrame {
    public final int rotation;
    public final float zoom;
    public final float u;
    public final float v;

    public CropFrame(float zoom, float u, float v, int rotation) {
        this.rotation = rotation;
        this.zoom = zoom;
        this.u = u;
        this.v = v;
    }

    /** No crop: zoom 1, centred, not turned. */
    public CropFrame() {
        this(0, 1);
    }

    /**
     * Builds a crop at zoom 1 centred at (0.5, 0.5). If bit 0 of defaults is set, rotation is
     * replaced by 0: (90, 1) gives rotation 0, while (90, 0) keeps 90.
     */
    public CropFrame(int rotation, int defaults) {
        this(1.0F, 0.5F, 0.5F, (defaults & 1) == 0 ? rotation : 0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof CropFrame)) {
                return false;
            } else {
                CropFrame cropFrame = (CropFrame) obj;
                if (this.rotation != cropFrame.rotation) {
                    return false;
                }
                // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f,
                // unlike ==.
                if (Float.compare(this.zoom, cropFrame.zoom) != 0) {
                    return false;
                }
                if (Float.compare(this.u, cropFrame.u) != 0) {
                    return false;
                }
                return Float.compare(this.v, cropFrame.v) == 0;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds rotation, zoom, u and v with multiplier 31, the same fields equals compares.
        // Float.hashCode uses the float's bit pattern, which agrees with Float.compare equality.
        return Float.hashCode(v)
                + ((Integer.hashCode(rotation) * 31 + Float.hashCode(zoom)) * 31 + Float.hashCode(u)) * 31;
    }

    @Override
    public final String toString() {
        return "CropFrame(rot=" + rotation + ", zoom=" + zoom + ", u=" + u + ", v=" + v + ")";
    }
}
