/*
 * Holds four app-wide ComposableLambda singletons, each built once in the static initializer by
 * wrapping a shared content object from GameMenuButtons or ComposableContent in
 * ComposableLambdaImpl under a fixed key with tracking off. Callers reuse these same instances
 * instead of creating new lambdas on every composition.
 */
package app.ui2;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposeLambdas {
    public static final androidx.compose.runtime.internal.ComposableLambda lambdaA;
    public static final androidx.compose.runtime.internal.ComposableLambda lambdaB;
    public static final androidx.compose.runtime.internal.ComposableLambda lambdaC;
    public static final androidx.compose.runtime.internal.ComposableLambda lambdaD;

    static {
        // Each key is a distinct constant tied to its own lambda, so changing one key makes that
        // lambda be treated as new content.
        GameMenuButtons titleContent = GameMenuButtons.appTitle;
        lambdaA = new ComposableLambdaImpl(-638547583, false, titleContent);
        ComposableContent firstContent = ComposableContent.LAMBDA_0;
        lambdaB = new ComposableLambdaImpl(1029178285, false, firstContent);
        GameMenuButtons languageContent = GameMenuButtons.languageLabel;
        lambdaC = new ComposableLambdaImpl(1449294697, false, languageContent);
        ComposableContent secondContent = ComposableContent.LAMBDA_1;
        lambdaD = new ComposableLambdaImpl(-743198185, false, secondContent);
    }
}
