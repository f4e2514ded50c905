/*
 * Keeps one static composable lambda, built once when the class loads from
 * ComposableContent.INSTANCE, with a fixed key and tracking turned off.
 */
package app.ui2;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class SceneHolder {
    public static final androidx.compose.runtime.internal.ComposableLambda defaultStyle;

    static {
        final ComposableContent content = ComposableContent.INSTANCE;
        defaultStyle = new ComposableLambdaImpl(653988329, false, content);
    }
}
