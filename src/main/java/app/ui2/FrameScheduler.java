/*
 * Posts the shared frame callback to the Choreographer only when callbacks are queued, the splash
 * is not visible and AppContext is initialized; while scheduled is true, further calls do nothing.
 */
package app.ui2;

import android.view.Choreographer;
import java.util.ArrayList;
import ru.lanbeto.app.DegressApp;

public abstract class FrameScheduler {
    public static int frameCount = 0;
    public static long lastFrameTime = 0;
    public static final ArrayList callbacks = new ArrayList();
    public static boolean scheduled = false;
    public static final FrameTicker frameCallback = new FrameTicker();

    public static void scheduleFrame() {
        if (scheduled || callbacks.isEmpty() || SplashState.isVisible()) {
            return;
        }
        DegressApp app = AppContext.app;
        // If the context is not ready, scheduled stays false, so a later call can still post.
        if (AppContext.initialized) {
            scheduled = true;
            Choreographer.getInstance().postFrameCallback(frameCallback);
        }
    }
}
