/*
 * Holds one composable lambda, built once at class initialization, that wraps
 * GameMenuButtons.applyRow for reuse.
 */
package app.ui2;

public abstract class ComposableHolder {
    public static final androidx.compose.runtime.internal.ComposableLambda composable;

    static {
        GameMenuButtons applyRow = GameMenuButtons.applyRow;
        composable = new androidx.compose.runtime.internal.ComposableLambdaImpl(1815405666, false, applyRow);
    }
}
