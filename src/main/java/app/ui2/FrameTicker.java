/*
 * Advances shared TimerState values on Choreographer frames, keeping its state in FrameScheduler
 * statics: scheduled marks a pending post, lastFrameTime throttles the updates, and frameCount is
 * the round-robin cursor. A frame that finds no callbacks, a visible splash or an uninitialized
 * app posts nothing and leaves scheduled false.
 */
package app.ui2;

import android.os.SystemClock;
import android.view.Choreographer;

import java.util.ArrayList;

import ru.lanbeto.app.DegressApp;

/**
 * Shared frame timer: at most once every 31 ms it wakes up to six registered callbacks
 * in round-robin order, then reschedules itself.
 */
public final class FrameTicker implements Choreographer.FrameCallback {

    @Override
    public final void doFrame(long frameTimeNanos) {
        int i = 0;
        FrameScheduler.scheduled = false;
        ArrayList<TimerState> cbs = FrameScheduler.callbacks;
        if (!cbs.isEmpty() && !SplashState.isVisible()) {
            DegressApp app = AppContext.instance;
            if (AppContext.initialized) {
                final long ms = frameTimeNanos / 1_000_000L;
                if (ms - FrameScheduler.lastFrameTime >= 31L) {
                    FrameStats.countEvent(0);
                    FrameScheduler.lastFrameTime = ms;
                    long uptime = SystemClock.uptimeMillis();
                    int n = cbs.size();
                    int limit = Math.min(n, 6);
                    // Example: with n = 8 and frameCount = 5, one tick sets indexes 5, 6, 7, 0, 1
                    // and 2 and leaves frameCount at 3. The modulo also keeps the cursor in range
                    // after the list shrinks.
                    for (; i < limit; i++) {
                        ((TimerState) FrameScheduler.callbacks.get(FrameScheduler.frameCount % n)).state.setLongValue(uptime);
                        FrameScheduler.frameCount = (FrameScheduler.frameCount + 1) % n;
                    }
                }
                FrameScheduler.scheduled = true;
                // The delay counts from the last tick. Right after a tick it is 27 ms, after 10 ms
                // without one it is 17 ms, and it never drops below 0.
                Choreographer.getInstance().postFrameCallbackDelayed(FrameScheduler.frameCallback, Math.max(0L, 27L - (ms - FrameScheduler.lastFrameTime)));
            }
        }
    }
}
