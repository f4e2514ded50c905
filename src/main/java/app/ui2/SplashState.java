/*
 * Shared state for the splash overlay, used on the main thread. hideRunnable, a
 * DelayedResetRunnable(0) posted on handler, reads active and lastToggleTime and hides the overlay
 * once 300 ms have passed since the last toggle. visibleState is Compose state, so composables
 * that read isVisible recompose when it changes.
 */
package app.ui2;

import android.os.Handler;
import android.os.Looper;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

public abstract class SplashState {
    public static boolean active;
    public static long lastToggleTime;
    public static final MutableState visibleState = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
    /**
     * Bound to the main looper, so hideRunnable and its reposts run on the main thread.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final DelayedResetRunnable hideRunnable = new DelayedResetRunnable(0);
    public static final IntegrityHelper holder = new IntegrityHelper();

    public static final IntegrityHelper getStateHolder() {
        return holder;
    }

    public static final boolean isVisible() {
        return ((Boolean) visibleState.getValue()).booleanValue();
    }
}
