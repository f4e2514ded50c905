/*
 * Wraps one ImageBitmap as a BaseState value, kept in the final source field.
 */
package app.ui2;

public final class ContentHolder extends BaseState {
    public final androidx.compose.ui.graphics.ImageBitmap source;
    public ContentHolder(androidx.compose.ui.graphics.ImageBitmap source) {
        this.source = source;
    }
}
