/*
 * Holds two distinct CardBuilder instances, primary and secondary, each created once when the
 * class initializes.
 */
package app.ui2;

public final class ModeSingletons extends CardBuilder {
    public static final ModeSingletons primary;
    public static final ModeSingletons secondary;

    static {
        primary = new ModeSingletons();
        secondary = new ModeSingletons();
    }
}
