/*
 * Holds five ComposableLambdaImpl singletons, created once when the class loads. Each is built
 * from a fixed integer key, false as the second argument, and a lambda taken from GameMenuButtons
 * or ComposableContent, so every use shares one wrapper instead of building a new one per
 * composition.
 */
package app.ui2;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposeCaches {
    public static final androidx.compose.runtime.internal.ComposableLambda cacheA = new ComposableLambdaImpl(921534210, false, GameMenuButtons.LAMBDA_1);
    public static final androidx.compose.runtime.internal.ComposableLambda cacheB = new ComposableLambdaImpl(-1099852963, false, GameMenuButtons.LAMBDA_2);
    public static final androidx.compose.runtime.internal.ComposableLambda cacheC = new ComposableLambdaImpl(733667750, false, GameMenuButtons.LAMBDA_3);
    public static final androidx.compose.runtime.internal.ComposableLambda cacheD = new ComposableLambdaImpl(226004281, false, GameMenuButtons.LAMBDA_4);
    public static final androidx.compose.runtime.internal.ComposableLambda cacheE = new ComposableLambdaImpl(-2017000533, false, ComposableContent.LAMBDA_2);
}
