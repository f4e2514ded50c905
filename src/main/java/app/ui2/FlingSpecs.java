/*
 * Two static composable lambdas, created once when the class loads, each with a fixed integer key,
 * wrapping DialogContent.YesButton and DialogContent.NoButton.
 */
package app.ui2;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class FlingSpecs {
    public static final androidx.compose.runtime.internal.ComposableLambda fastSpec = new ComposableLambdaImpl(304755599, false, DialogContent.YesButton);
    public static final androidx.compose.runtime.internal.ComposableLambda slowSpec = new ComposableLambdaImpl(-1705118600, false, DialogContent.NoButton);
}
