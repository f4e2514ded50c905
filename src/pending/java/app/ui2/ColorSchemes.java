package app.ui2;

public abstract class ColorSchemes {
    /**
     * The seven colour arguments are positional, so the light and dark palettes must list their
     * colours in the same slot order.
     */
    public static final ColorPalette LIGHT_PALETTE = new ColorPalette(
            L0.s_2.d(4294438619L),
            L0.x.b,
            L0.s_2.d(4294947655L),
            L0.s_2.d(4281329360L),
            L0.s_2.d(4284212108L),
            L0.s_2.d(4294956362L),
            L0.s_2.d(4294929246L)
    );
    public static final ColorPalette DARK_PALETTE = new ColorPalette(
            L0.s_2.d(4280947727L),
            L0.s_2.d(4294965483L),
            L0.s_2.d(4287252992L),
            L0.s_2.d(4278216543L),
            L0.s_2.d(4280188741L),
            L0.s_2.d(4286207232L),
            L0.s_2.d(4289930778L)
    );
    public static final long DEFAULT_ALPHA = L0.s_2.d(4294306769L);

    static {
        new PairWeight(LIGHT_PALETTE, 0.62F, false);
    }
}
