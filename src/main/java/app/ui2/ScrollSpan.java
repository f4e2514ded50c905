/*
 * Immutable value pairing a start and end index with a float progress; the constructor takes
 * progress first.
 */
package app.ui2;

public final class ScrollSpan {
    public final int startIndex;
    public final int endIndex;
    public final float progress;

    public ScrollSpan(float f, int i, int i2) {
        this.startIndex = i;
        this.endIndex = i2;
        this.progress = f;
    }
}
