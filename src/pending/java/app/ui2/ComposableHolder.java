package app.ui2;

/**
 * A single shared composable lambda built from applyRow once, when the class loads.
 */
public abstract class ComposableHolder {
    public static final ComposableLambda composable;

    static {
        GameMenuButtons applyRow = GameMenuButtons.applyRow;
        composable = new ComposableLambda(applyRow, false, 1815405666);
    }
}
