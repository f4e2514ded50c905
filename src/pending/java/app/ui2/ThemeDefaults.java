package app.ui2;

public abstract class ThemeDefaults {
    /**
     * Built once at class load and shared by every use of DEFAULT_STYLE.
     */
    public static final A0.c_2 DEFAULT_STYLE = new A0.c_2(StampScreen.SCREEN_8, false, -47439518);
}
