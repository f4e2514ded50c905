/*
 * Immutable width, height and scale triple; the constructor takes scale first, then width and
 * height.
 */
package app.ui2;

public final class SizeInfo {
    public final int width;
    public final int height;
    public final double scale;

    public SizeInfo(final double scale, final int width, final int height) {
        this.width = width;
        this.height = height;
        this.scale = scale;
    }
}
