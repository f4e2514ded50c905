/*
 * Tracks recent frame pacing from frame timestamps and keeps a jank flag with hysteresis.
 * recordFrame takes frame times in nanoseconds. recentDeltas holds the timestamps and recentValues
 * the matching intervals in seconds; the two are always added and removed in pairs, so they stay
 * the same length.
 */
package app.ui2;

import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;

public abstract class FrameRateMonitor {
    public static boolean jankDetected;
    public static long lastFrameNanos;
    public static final ArrayDeque recentDeltas = new ArrayDeque();
    public static final ArrayDeque recentValues = new ArrayDeque();

    // Keeps the frame intervals of the last half second; between 0.0167 s and 0.02 s average the previous state is kept.
    public static void recordFrame(long frameNanos) {
        long previous = FrameRateMonitor.lastFrameNanos;
        // The first frame only sets the baseline, because there is no interval to measure yet.
        if (previous == 0L) {
            FrameRateMonitor.lastFrameNanos = frameNanos;
            return;
        }
        double seconds = (frameNanos - previous) / 1E09;
        // Intervals of 1 ms or less are dropped without moving lastFrameNanos, so the next frame
        // is measured from the older baseline.
        if (!(seconds <= 0.001)) {
            FrameRateMonitor.lastFrameNanos = frameNanos;
            ArrayDeque times = FrameRateMonitor.recentDeltas;
            ArrayDeque intervals = FrameRateMonitor.recentValues;
            // A gap of half a second or more empties the window, so a pause does not count as
            // jank. lastFrameNanos has already been updated by this point.
            if (seconds >= 0.5) {
                times.clear();
                intervals.clear();
                return;
            }
            times.addLast(frameNanos);
            intervals.addLast(seconds);
            while (!times.isEmpty() && frameNanos - ((Number) times.first()).longValue() > 500000000L) {
                times.removeFirst();
                intervals.removeFirst();
            }
            // Example: eight intervals averaging 0.025 s set jankDetected, while an average of
            // 0.018 s leaves it as it was.
            if (intervals.size() >= 8) {
                double average = CollectionsKt.sumOfDouble(intervals) / intervals.size();
                if (average > 0.02) {
                    FrameRateMonitor.jankDetected = true;
                    return;
                }
                if (average <= 0.0167) {
                    FrameRateMonitor.jankDetected = false;
                }
            }
        }
    }
}
