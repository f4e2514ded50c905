package app.ui2;

/**
 * Fixed holders, each pairing one content object with false and its own integer. All twelve
 * integers are distinct. keyJ to keyL use SCREEN_20 to SCREEN_22, which come before the screens
 * used by keyD to keyI.
 */
public abstract class ComposeKeys2 {
    public static final A0.c_2 keyA = new A0.c_2(StampScreen.SCREEN_19, false, -721510614);
    public static final A0.c_2 keyB = new A0.c_2(ComposableContent.LAMBDA_7, false, -441807696);
    public static final A0.c_2 keyC = new A0.c_2(ComposableContent.LAMBDA_8, false, 542793805);
    public static final A0.c_2 keyD = new A0.c_2(StampScreen.SCREEN_23, false, 1578050236);
    public static final A0.c_2 keyE = new A0.c_2(StampScreen.SCREEN_24, false, -761650942);
    public static final A0.c_2 keyF = new A0.c_2(StampScreen.SCREEN_25, false, 807053674);
    public static final A0.c_2 keyG = new A0.c_2(StampScreen.SCREEN_26, false, 1969856139);
    public static final A0.c_2 keyH = new A0.c_2(StampScreen.SCREEN_27, false, -311825520);
    public static final A0.c_2 keyI = new A0.c_2(StampScreen.SCREEN_28, false, -1780679708);
    public static final A0.c_2 keyJ = new A0.c_2(StampScreen.SCREEN_20, false, -90143454);
    public static final A0.c_2 keyK = new A0.c_2(StampScreen.SCREEN_21, false, 728192592);
    public static final A0.c_2 keyL = new A0.c_2(StampScreen.SCREEN_22, false, -2094624633);
}
