package app.ui2;

import android.os.HandlerThread;
import android.view.Window;

public final class FrameMetricsDisposable implements s0.D_2 {
    public final HandlerThread $frameThread;
    public final FrameMetricsListener $listener;
    public final boolean $supported;
    public final Window $window;

    public FrameMetricsDisposable(boolean z, s0.E_2 e_, HandlerThread handlerThread, Window window, FrameMetricsListener frameMetricsListener) {
        this.$supported = z;
        this.$frameThread = handlerThread;
        this.$window = window;
        this.$listener = frameMetricsListener;
    }

    @Override
    public final void a() {
        // The listener is removed only when $supported. A failing removal goes to q3.a_2.s, so
        // quitSafely below still runs.
        if (this.$supported) {
            try {
                this.$window.removeOnFrameMetricsAvailableListener(this.$listener);
            } catch (Throwable e) {
                q3.a_2.s(e);
            }
        }
        // The frame thread is always quit, whether or not a listener was attached.
        this.$frameThread.quitSafely();
    }
}
