/*
 * Pairs a float array with one scale factor, keeping the array reference.
 */
package app.ui2;

public final class ScaledMatrix {
    public final float scale;
    public final float[] values;

    public ScaledMatrix(float[] fArr, float f) {
        this.values = fArr;
        this.scale = f;
    }
}
