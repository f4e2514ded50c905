/*
 * Holds twelve composable lambdas that are built once when the class loads and shared by every
 * caller. Each one wraps a content block from StampScreen or ComposableContent under a fixed
 * integer key, with tracking off, so every composition sees the same instance under the same key.
 */
package app.ui2;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposeKeys2 {
    /**
     * The first constructor argument is the group key Compose uses to match this lambda across
     * compositions, so keep each key unchanged and distinct from the others, or the state
     * remembered inside the lambda is lost.
     */
    public static final androidx.compose.runtime.internal.ComposableLambda keyA = new ComposableLambdaImpl(-721510614, false, StampScreen.SCREEN_19);
    public static final androidx.compose.runtime.internal.ComposableLambda keyB = new ComposableLambdaImpl(-441807696, false, ComposableContent.LAMBDA_7);
    public static final androidx.compose.runtime.internal.ComposableLambda keyC = new ComposableLambdaImpl(542793805, false, ComposableContent.LAMBDA_8);
    /**
     * The blocks do not follow field order: keyA takes SCREEN_19, keyD to keyI take SCREEN_23 to
     * SCREEN_28, and keyJ to keyL take SCREEN_20 to SCREEN_22.
     */
    public static final androidx.compose.runtime.internal.ComposableLambda keyD = new ComposableLambdaImpl(1578050236, false, StampScreen.SCREEN_23);
    public static final androidx.compose.runtime.internal.ComposableLambda keyE = new ComposableLambdaImpl(-761650942, false, StampScreen.SCREEN_24);
    public static final androidx.compose.runtime.internal.ComposableLambda keyF = new ComposableLambdaImpl(807053674, false, StampScreen.SCREEN_25);
    public static final androidx.compose.runtime.internal.ComposableLambda keyG = new ComposableLambdaImpl(1969856139, false, StampScreen.SCREEN_26);
    public static final androidx.compose.runtime.internal.ComposableLambda keyH = new ComposableLambdaImpl(-311825520, false, StampScreen.SCREEN_27);
    public static final androidx.compose.runtime.internal.ComposableLambda keyI = new ComposableLambdaImpl(-1780679708, false, StampScreen.SCREEN_28);
    public static final androidx.compose.runtime.internal.ComposableLambda keyJ = new ComposableLambdaImpl(-90143454, false, StampScreen.SCREEN_20);
    public static final androidx.compose.runtime.internal.ComposableLambda keyK = new ComposableLambdaImpl(728192592, false, StampScreen.SCREEN_21);
    public static final androidx.compose.runtime.internal.ComposableLambda keyL = new ComposableLambdaImpl(-2094624633, false, StampScreen.SCREEN_22);
}
