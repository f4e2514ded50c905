package app.ui2;

/**
 * Shared instances built once at class load. Each wraps a content object with false and a fixed
 * integer argument.
 */
public abstract class SpringSpecs {
    public static final A0.c_2 mediumSpec = new A0.c_2(DialogContent.RewardLater, false, -1343973140);
    public static final A0.c_2 gentleSpec = new A0.c_2(DialogContent.EnterAnother, false, 1698294294);
    public static final A0.c_2 bouncySpec = new A0.c_2(DialogContent.ReadyAction, false, 329486079);
    public static final A0.c_2 lowSpec = new A0.c_2(DialogContent.PasteButton, false, -2046242643);
    public static final A0.c_2 snappySpec = new A0.c_2(DialogContent.CloseAction, false, 1123433494);
    public static final A0.c_2 stiffSpec = new A0.c_2(StampScreen.SCREEN_29, false, -1278947577);
}
