package app.ui2;

/**
 * Each holder wraps one content object with false and a distinct int constant. All four are built
 * once when the class loads.
 */
public abstract class ComposeLambdas {
    public static final A0.c_2 lambdaA;
    public static final A0.c_2 lambdaB;
    public static final A0.c_2 lambdaC;
    public static final A0.c_2 lambdaD;

    static {
        GameMenuButtons titleContent = GameMenuButtons.appTitle;
        lambdaA = new A0.c_2(titleContent, false, -638547583);
        ComposableContent firstContent = ComposableContent.LAMBDA_0;
        lambdaB = new A0.c_2(firstContent, false, 1029178285);
        GameMenuButtons languageContent = GameMenuButtons.languageLabel;
        lambdaC = new A0.c_2(languageContent, false, 1449294697);
        ComposableContent secondContent = ComposableContent.LAMBDA_1;
        lambdaD = new A0.c_2(secondContent, false, -743198185);
    }
}
