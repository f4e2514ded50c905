/*
 * Builds a single untracked composable lambda around GameMenuButtons.DEFAULT once, at class load,
 * and exposes it as DEFAULT_STYLE for reuse.
 */
package app.ui2;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class DefaultStyles {
    public static final androidx.compose.runtime.internal.ComposableLambda DEFAULT_STYLE;

    static {
        final GameMenuButtons game_menu_buttons = GameMenuButtons.DEFAULT;
        DEFAULT_STYLE = new ComposableLambdaImpl(-1923945272, false, game_menu_buttons);
    }
}
