/*
 * Provides one shared DefaultLayer, created at class initialization.
 */
package app.ui2;

public final class DefaultLayer extends AbstractOverlay {
    public static final DefaultLayer INSTANCE;

    static {
        INSTANCE = new DefaultLayer();
    }
}
