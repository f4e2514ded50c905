/*
 * Holds four static composable lambdas. Each one is a ComposableLambdaImpl that wraps one
 * StampScreen constant under a fixed integer key.
 */
package app.ui2;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ColorTokens {
   /**
    * Each instance is built once, when the class loads, and is then shared. The false argument
    * marks the lambda as untracked, so Compose does not follow changes to it.
    */
   public static final androidx.compose.runtime.internal.ComposableLambda lambda0 = new ComposableLambdaImpl(669768444, false, StampScreen.SCREEN_4);
   public static final androidx.compose.runtime.internal.ComposableLambda lambda1 = new ComposableLambdaImpl(-2013348475, false, StampScreen.SCREEN_5);
   public static final androidx.compose.runtime.internal.ComposableLambda lambda2 = new ComposableLambdaImpl(763957354, false, StampScreen.SCREEN_6);
   public static final androidx.compose.runtime.internal.ComposableLambda lambda3 = new ComposableLambdaImpl(-218911837, false, StampScreen.SCREEN_7);
}
