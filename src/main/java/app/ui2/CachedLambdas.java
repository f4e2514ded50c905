/*
 * Holds four composable lambdas, each built once when the class loads and each wrapping one
 * GameMenuButtons instance, so callers reuse the same objects across compositions.
 */
package app.ui2;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class CachedLambdas {
    public static final androidx.compose.runtime.internal.ComposableLambda lambdaA;
    public static final androidx.compose.runtime.internal.ComposableLambda lambdaB;
    public static final androidx.compose.runtime.internal.ComposableLambda lambdaC;
    public static final androidx.compose.runtime.internal.ComposableLambda lambdaD;

    static {
        GameMenuButtons gameMenuButtons = GameMenuButtons.reportRow;
        // ComposableLambdaImpl takes an integer key, a tracked flag set to false here, and the
        // block to run; each lambda has its own key so Compose can tell them apart.
        lambdaA = new ComposableLambdaImpl(309521736, false, gameMenuButtons);
        gameMenuButtons = GameMenuButtons.copyrightLabel;
        lambdaB = new ComposableLambdaImpl(1265399613, false, gameMenuButtons);
        gameMenuButtons = GameMenuButtons.settingsIcon;
        lambdaC = new ComposableLambdaImpl(-1717412003, false, gameMenuButtons);
        gameMenuButtons = GameMenuButtons.helpIcon;
        lambdaD = new ComposableLambdaImpl(-1165821420, false, gameMenuButtons);
    }
}
