/*
 * Checked exception that carries only a message, with no cause or extra fields.
 */
package app.ui2;

public final class OverlayException extends Exception {
    public OverlayException(final String message) {
        super(message);
    }
}
