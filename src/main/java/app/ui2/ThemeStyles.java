/*
 * Holds three composable lambdas, each wrapping a DialogContent block under a fixed key with
 * tracking off.
 */
package app.ui2;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ThemeStyles {
    public static final androidx.compose.runtime.internal.ComposableLambda primaryStyle;
    public static final androidx.compose.runtime.internal.ComposableLambda secondaryStyle;
    public static final androidx.compose.runtime.internal.ComposableLambda tertiaryStyle;

    static {
        // Each key identifies its lambda to the Compose runtime and must stay constant and
        // distinct across the three.
        primaryStyle = new ComposableLambdaImpl(1448095440, false, DialogContent.LayoutBlock);
        secondaryStyle = new ComposableLambdaImpl(936754253, false, DialogContent.TextBlock);
        tertiaryStyle = new ComposableLambdaImpl(-511835521, false, DialogContent.TryAgainButton);
    }
}
