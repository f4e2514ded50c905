/*
 * Holds a single shared ComposableLambdaImpl with tracking off, wrapping StampScreen.SCREEN_1.
 */
package app.ui2;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class DefaultValue {
    public static final androidx.compose.runtime.internal.ComposableLambda value = new ComposableLambdaImpl(-762587643, false, StampScreen.SCREEN_1);
}
