package app.ui2;

/**
 * Each value is created once when the class loads and shared by every reader.
 */
public abstract class ThemeConstants {
    public static final A0.c_2 softClip = new A0.c_2(GameMenuButtons.labelRow, false, 149281682);
    public static final A0.c_2 glowLevel = new A0.c_2(GameMenuButtons.titleRow, false, 623161524);
    public static final A0.c_2 tiltAngle = new A0.c_2(GameMenuButtons.confirmRow, false, 1809440768);
    public static final A0.c_2 fadeRate = new A0.c_2(GameMenuButtons.footerButtons, false, 680483698);
    public static final A0.c_2 tintStrength = new A0.c_2(GameMenuButtons.cancelRow, false, 941010904);
}
