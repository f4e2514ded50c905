/*
 * Holds fixed light and dark seven-colour palettes and one extra colour as constants built from
 * packed ARGB longs.
 */
package app.ui2;

import androidx.compose.ui.graphics.ColorKt;

public abstract class ColorSchemes {
    /**
     * The second light colour comes from L0.x.b instead of a literal.
     */
    public static final ColorPalette LIGHT_PALETTE = new ColorPalette(
            ColorKt.Color(4294438619L),
            L0.x.b,
            ColorKt.Color(4294947655L),
            ColorKt.Color(4281329360L),
            ColorKt.Color(4284212108L),
            ColorKt.Color(4294956362L),
            ColorKt.Color(4294929246L)
    );
    public static final ColorPalette DARK_PALETTE = new ColorPalette(
            ColorKt.Color(4280947727L),
            ColorKt.Color(4294965483L),
            ColorKt.Color(4287252992L),
            ColorKt.Color(4278216543L),
            ColorKt.Color(4280188741L),
            ColorKt.Color(4286207232L),
            ColorKt.Color(4289930778L)
    );
    public static final long DEFAULT_ALPHA = ColorKt.Color(4294306769L);

    static {
        // Runs once when the class loads; the PairWeight built from the light palette with 0.62
        // and false is not stored anywhere.
        new PairWeight(LIGHT_PALETTE, 0.62F, false);
    }
}
