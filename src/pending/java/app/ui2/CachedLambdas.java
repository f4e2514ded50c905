package app.ui2;

public abstract class CachedLambdas {
    public static final A0.c_2 lambdaA;
    public static final A0.c_2 lambdaB;
    public static final A0.c_2 lambdaC;
    public static final A0.c_2 lambdaD;

    static {
        GameMenuButtons gameMenuButtons = GameMenuButtons.reportRow;
        lambdaA = new A0.c_2(gameMenuButtons, false, 309521736);
        gameMenuButtons = GameMenuButtons.copyrightLabel;
        lambdaB = new A0.c_2(gameMenuButtons, false, 1265399613);
        gameMenuButtons = GameMenuButtons.settingsIcon;
        lambdaC = new A0.c_2(gameMenuButtons, false, -1717412003);
        gameMenuButtons = GameMenuButtons.helpIcon;
        lambdaD = new A0.c_2(gameMenuButtons, false, -1165821420);
    }
}
