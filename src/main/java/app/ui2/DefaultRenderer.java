/*
 * Provides one shared DefaultRenderer, a GameScreens built at class initialization.
 */
package app.ui2;

public final class DefaultRenderer extends GameScreens {
    public static final DefaultRenderer INSTANCE;

    static {
        INSTANCE = new DefaultRenderer();
    }
}
