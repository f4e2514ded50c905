package app.ui2;

import android.os.SystemClock;
import android.view.View;

// Performs a haptic tick each time the accumulated scroll distance passes `strengthThreshold`,
// at most once every 83 ms and never within 400 ms of creation.
public final class FlingHapticListener implements V0.a_2 {
    public final float strengthThreshold;
    public final long startTime;
    public float accumulated;
    public long lastHapticTime;
    public final View view;

    public FlingHapticListener(View view, float strengthThreshold) {
        this.strengthThreshold = strengthThreshold;
        this.view = view;
        this.startTime = SystemClock.uptimeMillis();
    }

    @Override
    public final long k0(long available, long consumed, int source) {
        long now = SystemClock.uptimeMillis();
        if (now - this.startTime < 400L) {
            // Scrolling inside the startup window is discarded, so it never counts toward the
            // first tick.
            accumulated = 0;
            return 0L;
        }
        accumulated += Math.abs(Float.intBitsToFloat((int) (available & 4294967295L)));
        if (accumulated >= strengthThreshold) {
            // Only the remainder is kept: with threshold 50 and 130 accumulated, one tick fires
            // and 30 carries over.
            accumulated %= strengthThreshold;
            // Ticks blocked by the 83 ms gap are dropped, not queued.
            if (now - lastHapticTime >= 83L) {
                lastHapticTime = now;
                Haptics.playAmbientView(view);
            }
        }
        return 0L;
    }
}
