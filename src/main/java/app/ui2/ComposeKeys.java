/*
 * Holds single, shared composable lambdas for dialogs, a stamp screen and viewer close marks.
 * Callers reuse one instance instead of building a new one on every composition. Each lambda is a
 * ComposableLambdaImpl with a fixed key and tracking off. Five of them wrap the GameMenuButtons
 * dialogs, one wraps StampScreen.SCREEN_0, and two wrap ViewerCloseMark.content.
 */
package app.ui2;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposeKeys {
    public static final androidx.compose.runtime.internal.ComposableLambda keyA =
            new ComposableLambdaImpl(150559006, false, GameMenuButtons.deleteDialog);
    public static final androidx.compose.runtime.internal.ComposableLambda keyB =
            new ComposableLambdaImpl(1104787901, false, GameMenuButtons.quitDialog);
    public static final androidx.compose.runtime.internal.ComposableLambda keyC =
            new ComposableLambdaImpl(1477343867, false, GameMenuButtons.keepDialog);
    public static final androidx.compose.runtime.internal.ComposableLambda keyD =
            new ComposableLambdaImpl(1760188410, false, GameMenuButtons.removeDialog);
    public static final androidx.compose.runtime.internal.ComposableLambda keyE =
            new ComposableLambdaImpl(-259875279, false, GameMenuButtons.removeFileDialog);
    public static final androidx.compose.runtime.internal.ComposableLambda keyF =
            new ComposableLambdaImpl(1402192526, false, StampScreen.SCREEN_0);
    /** The close mark of the bitmap and photo viewers (SubmissionComposables steps 1 and 2). */
    public static final androidx.compose.runtime.internal.ComposableLambda bitmapViewerCloseContent =
            new ComposableLambdaImpl(-1394560327, false, ViewerCloseMark.content);
    /**
     * This uses the same ViewerCloseMark.content as bitmapViewerCloseContent but under its own
     * key. The two therefore stay separate composable groups.
     */
    public static final androidx.compose.runtime.internal.ComposableLambda photoViewerCloseContent =
            new ComposableLambdaImpl(584109254, false, ViewerCloseMark.content);
}
