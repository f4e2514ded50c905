/*
 * Creates defaultTheme once, when the class initializes: a ComposableLambdaImpl with a fixed key,
 * tracking turned off, and StampScreen.SCREEN_3 as its block.
 */
package app.ui2;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ThemeHolder {
    public static final androidx.compose.runtime.internal.ComposableLambda defaultTheme;

    static {
        StampScreen stampScreen = StampScreen.SCREEN_3;
        defaultTheme = new ComposableLambdaImpl(921428529, false, stampScreen);
    }
}
