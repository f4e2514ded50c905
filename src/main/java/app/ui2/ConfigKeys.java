/*
 * Builds three composable lambdas once, when the class is first loaded, each wrapping one
 * GameMenuButtons constant for the open, closed and error cases.
 */
package app.ui2;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ConfigKeys {
    public static final androidx.compose.runtime.internal.ComposableLambda openSpec;
    public static final androidx.compose.runtime.internal.ComposableLambda closedSpec;
    public static final androidx.compose.runtime.internal.ComposableLambda errorSpec;

    static {
        GameMenuButtons open = GameMenuButtons.OPEN;
        // The false argument makes the lambda untracked; the enum constant itself serves as the
        // lambda body.
        openSpec = new ComposableLambdaImpl(260107927, false, open);
        GameMenuButtons closed = GameMenuButtons.CLOSED;
        closedSpec = new ComposableLambdaImpl(-170229153, false, closed);
        GameMenuButtons error = GameMenuButtons.ERROR;
        errorSpec = new ComposableLambdaImpl(-1411797651, false, error);
    }
}
