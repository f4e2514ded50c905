package app.ui2;

public abstract class DefaultStyles {
    public static final A0.c_2 DEFAULT_STYLE;

    static {
        final GameMenuButtons game_menu_buttons = GameMenuButtons.DEFAULT;
        // Built once at class load, so every user shares this single instance.
        DEFAULT_STYLE = new A0.c_2(game_menu_buttons, false, -1923945272);
    }
}
