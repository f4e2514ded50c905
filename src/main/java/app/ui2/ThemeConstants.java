/*
 * Wraps five composable bodies from GameMenuButtons in ComposableLambdaImpl objects once, when the
 * class loads, each with its own fixed key and tracking turned off. Each field holds the lambda it
 * is built from, e.g. softClip wraps labelRow and fadeRate wraps footerButtons.
 */
package app.ui2;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ThemeConstants {
    public static final androidx.compose.runtime.internal.ComposableLambda softClip = new ComposableLambdaImpl(149281682, false, GameMenuButtons.labelRow);
    public static final androidx.compose.runtime.internal.ComposableLambda glowLevel = new ComposableLambdaImpl(623161524, false, GameMenuButtons.titleRow);
    public static final androidx.compose.runtime.internal.ComposableLambda tiltAngle = new ComposableLambdaImpl(1809440768, false, GameMenuButtons.confirmRow);
    public static final androidx.compose.runtime.internal.ComposableLambda fadeRate = new ComposableLambdaImpl(680483698, false, GameMenuButtons.footerButtons);
    public static final androidx.compose.runtime.internal.ComposableLambda tintStrength = new ComposableLambdaImpl(941010904, false, GameMenuButtons.cancelRow);
}
