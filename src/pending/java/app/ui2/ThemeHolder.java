package app.ui2;

public abstract class ThemeHolder {
    public static final A0.c_2 defaultTheme;

    static {
        StampScreen stampScreen = StampScreen.SCREEN_3;
        // Built once at class initialization and shared by every reader.
        defaultTheme = new A0.c_2(stampScreen, false, 921428529);
    }
}
