/*
 * Times screen openings and reports slow ones to Telemetry: markStart stamps a nanosecond start
 * per screen, and logUiOpen applies a duration floor and a per-screen throttle before it sends a
 * ui_open event. Each shared map is guarded by its own lock.
 */
package app.ui2;

import java.util.HashMap;
import java.util.HashSet;
import kotlin.Lazy;
import kotlin.Pair;
import kotlin.LazyKt;
import kotlin.collections.MapsKt;

public abstract class UiOpenTracker {
    public static volatile Pair lastMark;
    public static final HashSet<String> seenScreens = new HashSet<>();
    public static final HashMap<String, Long> lastLogged = new HashMap<>();
    public static final Lazy deviceClass = LazyKt.lazy(new ConfigProvider(1));
    public static final HashMap<String, Long> startTimes = new HashMap<>();
    /** startTimes, under the name the map's frame listener reads ("map_first"). */
    public static final HashMap<String, Long> openStartNanos = startTimes;

    public static void logUIOpen(long durationMs, String screen) {
        logUiOpen(durationMs, screen);
    }

    public static void markStart(String screen) {
        long nowNs = System.nanoTime();
        synchronized (startTimes) {
            startTimes.put(screen, Long.valueOf(nowNs));
        }
        // Written outside the lock; as a volatile reference, a reader sees either the old pair or
        // the new pair as a whole.
        lastMark = new Pair(screen, Long.valueOf(nowNs));
    }

    // Reports opens of 150 ms or more, at most once per screen every 10 s.
    public static void logUiOpen(long durationMs, String screen) {
        boolean first;
        synchronized (seenScreens) {
            // The screen is marked as seen before the duration check, so a fast first open still
            // uses up the first flag.
            first = seenScreens.add(screen);
        }
        if (durationMs < 150) {
            return;
        }
        long nowMs = System.nanoTime() / 1000000;
        boolean shouldLog;
        synchronized (lastLogged) {
            Long prev = lastLogged.get(screen);
            // Milliseconds come from nanoTime, so wall-clock changes do not affect the gap.
            // Example: logged at 1000 ms, a call at 9000 ms is dropped and a call at 11000 ms is
            // sent.
            shouldLog = prev == null || (nowMs - prev.longValue()) >= 10000;
            if (shouldLog) {
                lastLogged.put(screen, Long.valueOf(nowMs));
            }
        }
        if (!shouldLog) {
            return;
        }
        String cls = (String) deviceClass.getValue();
        // ms is capped at 60000, and an empty device class is sent as null.
        Telemetry.instance.track("ui_open", MapsKt.mapOf(new Pair("screen", screen), new Pair("ms", Long.valueOf(Math.min(60000, durationMs))), new Pair("first", Boolean.valueOf(first)), new Pair("device_class", cls.length() == 0 ? null : cls)), false);
    }

}
