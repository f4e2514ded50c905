/*
 * Holds a single composable lambda, created once when the class loads, that wraps
 * ComposableContent.LAMBDA_5 as its content.
 */
package app.ui2;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class DefaultSpecs {
    public static final androidx.compose.runtime.internal.ComposableLambda defaultSpec;

    static {
        ComposableContent content = ComposableContent.LAMBDA_5;
        defaultSpec = new ComposableLambdaImpl(416010861, false, content);
    }
}
