package app.ui2;

/**
 * Each holder is built once when the class loads and is shared by every user of that lambda.
 */
public abstract class ComposeCaches {
    public static final A0.c_2 cacheA = new A0.c_2(GameMenuButtons.LAMBDA_1, false, 921534210);
    public static final A0.c_2 cacheB = new A0.c_2(GameMenuButtons.LAMBDA_2, false, -1099852963);
    public static final A0.c_2 cacheC = new A0.c_2(GameMenuButtons.LAMBDA_3, false, 733667750);
    public static final A0.c_2 cacheD = new A0.c_2(GameMenuButtons.LAMBDA_4, false, 226004281);
    public static final A0.c_2 cacheE = new A0.c_2(ComposableContent.LAMBDA_2, false, -2017000533);
}
