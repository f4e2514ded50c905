/*
 * Cleanup for a Compose DisposableEffect that watches frame metrics. On dispose it detaches the
 * listener from the window and stops the HandlerThread that received the callbacks. The scope
 * argument is not kept.
 */
package app.ui2;

import android.os.HandlerThread;
import android.view.Window;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.DisposableEffectScope;
import kotlin.ResultKt;

public final class FrameMetricsDisposable implements DisposableEffectResult {
    public final HandlerThread $frameThread;
    public final FrameMetricsListener $listener;
    public final boolean $supported;
    public final Window $window;

    public FrameMetricsDisposable(boolean z, DisposableEffectScope e_, HandlerThread handlerThread, Window window, FrameMetricsListener frameMetricsListener) {
        this.$supported = z;
        this.$frameThread = handlerThread;
        this.$window = window;
        this.$listener = frameMetricsListener;
    }

    @Override
    public final void dispose() {
        // The listener is removed only when $supported. A failing removal goes to createFailure, so
        // quitSafely below still runs.
        if (this.$supported) {
            try {
                this.$window.removeOnFrameMetricsAvailableListener(this.$listener);
            } catch (Throwable e) {
                ResultKt.createFailure(e);
            }
        }
        // quitSafely lets the messages already due be handled, then stops the thread's looper.
        this.$frameThread.quitSafely();
    }
}
