/*
 * Holds seven composable lambdas, each created once when the class first loads. Each wraps one of
 * the StampScreen values SCREEN_9 to SCREEN_15 under its own fixed key.
 */
package app.ui2;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class MotionSpecs {
    public static final androidx.compose.runtime.internal.ComposableLambda enterSpec;
    public static final androidx.compose.runtime.internal.ComposableLambda exitSpec;
    public static final androidx.compose.runtime.internal.ComposableLambda pulseSpec;
    public static final androidx.compose.runtime.internal.ComposableLambda bounceSpec;
    public static final androidx.compose.runtime.internal.ComposableLambda slideSpec;
    public static final androidx.compose.runtime.internal.ComposableLambda scaleSpec;
    public static final androidx.compose.runtime.internal.ComposableLambda rotateSpec;

    static {
        enterSpec = new ComposableLambdaImpl(-480790243, false, StampScreen.SCREEN_9);
        exitSpec = new ComposableLambdaImpl(24900124, false, StampScreen.SCREEN_10);
        pulseSpec = new ComposableLambdaImpl(183821779, false, StampScreen.SCREEN_11);
        bounceSpec = new ComposableLambdaImpl(-2098773029, false, StampScreen.SCREEN_12);
        slideSpec = new ComposableLambdaImpl(-760280774, false, StampScreen.SCREEN_13);
        scaleSpec = new ComposableLambdaImpl(578211481, false, StampScreen.SCREEN_14);
        rotateSpec = new ComposableLambdaImpl(253434776, false, StampScreen.SCREEN_15);
    }
}
