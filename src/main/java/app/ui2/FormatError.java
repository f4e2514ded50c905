/*
 * A RenderException subtype that carries only a message string.
 */
package app.ui2;

public final class FormatError extends RenderException {
    public FormatError(String str) {
        super(str);
    }
}
