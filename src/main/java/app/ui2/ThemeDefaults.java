/*
 * Holds one shared composable lambda that wraps StampScreen.SCREEN_8 under a fixed key. It is
 * built once when the class loads.
 */
package app.ui2;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ThemeDefaults {
    public static final androidx.compose.runtime.internal.ComposableLambda DEFAULT_STYLE = new ComposableLambdaImpl(-47439518, false, StampScreen.SCREEN_8);
}
