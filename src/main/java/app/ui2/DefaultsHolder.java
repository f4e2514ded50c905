/*
 * Holds one shared composable lambda, built once when the class loads, that wraps
 * GameMenuButtons.INSTANCE under a fixed key.
 */
package app.ui2;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class DefaultsHolder {
    public static final androidx.compose.runtime.internal.ComposableLambda defaultOptions = new ComposableLambdaImpl(-553985192, false, GameMenuButtons.INSTANCE);
}
