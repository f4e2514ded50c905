/*
 * Six static composable lambdas, each created once when the class loads from a fixed integer key
 * and a content block. Five of them wrap DialogContent entries and one wraps a StampScreen value.
 */
package app.ui2;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class SpringSpecs {
    public static final androidx.compose.runtime.internal.ComposableLambda mediumSpec = new ComposableLambdaImpl(-1343973140, false, DialogContent.RewardLater);
    public static final androidx.compose.runtime.internal.ComposableLambda gentleSpec = new ComposableLambdaImpl(1698294294, false, DialogContent.EnterAnother);
    public static final androidx.compose.runtime.internal.ComposableLambda bouncySpec = new ComposableLambdaImpl(329486079, false, DialogContent.ReadyAction);
    public static final androidx.compose.runtime.internal.ComposableLambda lowSpec = new ComposableLambdaImpl(-2046242643, false, DialogContent.PasteButton);
    public static final androidx.compose.runtime.internal.ComposableLambda snappySpec = new ComposableLambdaImpl(1123433494, false, DialogContent.CloseAction);
    /**
     * stiffSpec is the only entry whose content comes from StampScreen rather than DialogContent.
     */
    public static final androidx.compose.runtime.internal.ComposableLambda stiffSpec = new ComposableLambdaImpl(-1278947577, false, StampScreen.SCREEN_29);
}
