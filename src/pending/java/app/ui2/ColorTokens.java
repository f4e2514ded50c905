package app.ui2;

/**
 * Four shared values, built once at class load, one each for screens 4 to 7.
 */
public abstract class ColorTokens {
   public static final A0.c_2 lambda0 = new A0.c_2(StampScreen.SCREEN_4, false, 669768444);
   public static final A0.c_2 lambda1 = new A0.c_2(StampScreen.SCREEN_5, false, -2013348475);
   public static final A0.c_2 lambda2 = new A0.c_2(StampScreen.SCREEN_6, false, 763957354);
   public static final A0.c_2 lambda3 = new A0.c_2(StampScreen.SCREEN_7, false, -218911837);
}
