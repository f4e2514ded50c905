/*
 * Exposes one accent colour that IntegrityHelper.toArgb packs from four fractional components.
 */
package app.ui2;

public abstract class AccentColors {
    public static final int ACCENT = IntegrityHelper.toArgb(1.0, 0.62, 0.22, 1.0);

    static {
        IntegrityHelper.toArgb(1.0, 0.88, 0.55, 1.0);
    }
}
