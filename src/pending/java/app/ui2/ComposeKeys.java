package app.ui2;

/**
 * Shared instances built once when the class loads; each pairs a content object with a fixed
 * integer.
 */
public abstract class ComposeKeys {
    public static final A0.c_2 keyA =
            new A0.c_2(GameMenuButtons.deleteDialog, false, 150559006);
    public static final A0.c_2 keyB =
            new A0.c_2(GameMenuButtons.quitDialog, false, 1104787901);
    public static final A0.c_2 keyC =
            new A0.c_2(GameMenuButtons.keepDialog, false, 1477343867);
    public static final A0.c_2 keyD =
            new A0.c_2(GameMenuButtons.removeDialog, false, 1760188410);
    public static final A0.c_2 keyE =
            new A0.c_2(GameMenuButtons.removeFileDialog, false, -259875279);
    public static final A0.c_2 keyF =
            new A0.c_2(StampScreen.SCREEN_0, false, 1402192526);
}
