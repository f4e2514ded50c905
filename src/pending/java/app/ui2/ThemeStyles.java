package app.ui2;

/**
 * Built once at class load. Each style pairs a DialogContent entry with false and its own fixed
 * integer.
 */
public abstract class ThemeStyles {
    public static final A0.c_2 primaryStyle;
    public static final A0.c_2 secondaryStyle;
    public static final A0.c_2 tertiaryStyle;

    static {
        DialogContent block = DialogContent.LayoutBlock;
        primaryStyle = new A0.c_2(block, false, 1448095440);
        DialogContent block2 = DialogContent.TextBlock;
        secondaryStyle = new A0.c_2(block2, false, 936754253);
        DialogContent block3 = DialogContent.TryAgainButton;
        tertiaryStyle = new A0.c_2(block3, false, -511835521);
    }
}
