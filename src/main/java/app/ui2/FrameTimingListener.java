/*
 * Gate state lives on the MapHostView: a token, an awaited overlay sequence, a start time and a
 * flag recording whether the last gate gave up. Each pre-draw pass either cancels the draw once to
 * wait, or clears the gate and lets the draw proceed. Wait times are added to the shared PerfStats
 * counters under its lock. Once lateCount reaches 60, two reports go to DiagnosticsLog a single
 * time, built partly from a BusyWatch snapshot.
 */
package app.ui2;

import android.view.ViewTreeObserver;

import java.util.Arrays;
import java.util.Locale;
import kotlin.text.StringsKt;

public final class FrameTimingListener implements ViewTreeObserver.OnPreDrawListener {
    /**
     * Every gate field is read and written on the host, so this listener keeps no state of its
     * own.
     */
    public final MapHostView host;

    public FrameTimingListener(MapHostView host) {
        this.host = host;
    }

    // Holds the draw until the overlay has drawn the awaited sequence, then records how long the frame was held
    @Override
    public final boolean onPreDraw() {
        boolean blocked;
        long now = System.nanoTime();
        // A gate that has a sequence opens as soon as the overlay's drawn sequence reaches it.
        // With no overlay the drawn value is Long.MAX_VALUE, so such a gate always opens.
        if (this.host.gateToken != 0L && this.host.gateSeq >= 0L) {
            MarkOverlayView overlay = this.host.layers.overlay;
            long applied = overlay == null ? Long.MAX_VALUE : overlay.getDrawnSeq();
            if (applied >= this.host.gateSeq) {
                this.host.gateToken = 0L;
                this.host.gateSeq = -1L;
            }
        }
        // Only a gate still set on a host that is running, visible and attached can hold the draw.
        if (this.host.gateToken != 0L && (!this.host.paused) && !this.host.hidden && !this.host.detached) {
            // A start time means this gate already held one pass, so the draw now goes ahead and
            // the wait counts as given up.
            if (this.host.gateStartNanos != 0L) {
                blocked = true;
            }
            else if (!this.host.lastGateTimedOut) {
                this.host.gateStartNanos = now;
                // Returning false cancels this draw pass; the start time stays set so the next
                // pass can measure the wait.
                return false;
            }
            else {
                blocked = false;
            }
        }
        else {
            blocked = false;
        }
        // Any pass that reaches here clears the gate, whether it opened, gave up or was never
        // armed.
        this.host.gateToken = 0L;
        this.host.gateSeq = -1L;
        this.host.lastGateTimedOut = blocked;
        // Only a pass that follows a held pass has a start time. Any other pass returns true
        // without touching PerfStats.
        long start = this.host.gateStartNanos;
        if (start != 0L) {
            PerfStats stats = PerfStats.INSTANCE;
            // Converts nanoseconds to milliseconds: a wait of 25,000,000 ns gives 25.0 ms.
            double waitedMs = (now - start) / 1E06;
            double budgetMs = this.host.frameBudgetMs;
            // only finite, non-negative durations are counted
            if (Math.abs(waitedMs) <= Double.MAX_VALUE && !(waitedMs < 0.0)) {
                // Stays empty unless the late-frame report fires, when it takes BusyWatch's
                // captured stack.
                StackTraceElement[] stack = new StackTraceElement[0];
                String gateReport;
                String layerReport;
                synchronized (stats) {
                    // The per-second counters roll over when the wall-clock second changes. A
                    // summary is kept only when the previous second was exactly one second earlier
                    // and had waits; otherwise it becomes empty.
                    long second = System.currentTimeMillis() / 1000;
                    long previousSecond = PerfStats.currentSecond;
                    if (second != previousSecond) {
                        // The format is picked by Localization.pick, and a gave-up count is
                        // appended only when nonzero.
                        PerfStats.lastSecondSummary = previousSecond == second - 1L && PerfStats.secondWaits > 0
                                ? String.format(Locale.US,
                                Localization.pick(" \u00b7 \u0436\u0434\u0451\u0442 %d \u2264 %.0f \u043c\u0441",
                                " \u00b7 waits %d \u2264 %.0f ms"),
                                Arrays.copyOf(new Object[]{Integer.valueOf(PerfStats.secondWaits), Double.valueOf(PerfStats.secondMaxMs)}, 2)) + (PerfStats.secondGaveUp > 0
                                ? Localization.pick(" \u00b7 \u043d\u0435 \u0434\u043e\u0436\u0434\u0430\u043b\u043e\u0441\u044c ",
                                " \u00b7 gave up ") + PerfStats.secondGaveUp : "") : "";
                        PerfStats.secondWaits = 0;
                        PerfStats.secondMaxMs = 0.0;
                        PerfStats.secondGaveUp = 0;
                        PerfStats.currentSecond = second;
                    }
                    PerfStats.secondWaits++;
                    if (waitedMs > PerfStats.secondMaxMs) {
                        PerfStats.secondMaxMs = waitedMs;
                    }
                    // heldCount rises before any report is built, so the average below never
                    // divides by zero.
                    PerfStats.heldCount += 1L;
                    PerfStats.heldTotalMs += waitedMs;
                    if (waitedMs > PerfStats.heldMaxMs) {
                        PerfStats.heldMaxMs = waitedMs;
                    }
                    if (blocked) {
                        PerfStats.secondGaveUp++;
                        PerfStats.lateCount++;
                    }
                    // Stall is how far the wait went past the frame budget: 25.0 ms against a 16.7
                    // ms budget gives 8.3 ms. Only the largest stall is kept.
                    double overBudget = waitedMs - budgetMs;
                    if (overBudget > PerfStats.maxStallMs) {
                        PerfStats.maxStallMs = overBudget;
                    }
                    // reported once, after enough late frames
                    if (!PerfStats.reported && PerfStats.lateCount >= 60) {
                        PerfStats.reported = true;
                        BusyWatch watch = BusyWatch.INSTANCE;
                        Double busyMs;
                        String busyTag;
                        // BusyWatch is locked while the PerfStats lock is still held, so other
                        // code must not take these two locks in the reverse order.
                        synchronized (watch) {
                            busyMs = BusyWatch.busyMs;
                            busyTag = BusyWatch.busyTag;
                            stack = BusyWatch.busyStack;
                        }
                        Locale locale = Locale.US;
                        // busyTag is cut to its first 120 characters, and watch.describe() follows
                        // it directly after the closing parenthesis.
                        gateReport = String.format(locale,
                                "held %d, avg %.1f, max %.0f, late %d, map avg %.1f, stall %.0f, busy %.0f (%s)%s; ms",
                                Arrays.copyOf(new Object[]{Long.valueOf(PerfStats.heldCount), Double.valueOf(PerfStats.heldTotalMs / PerfStats.heldCount),
                                Double.valueOf(PerfStats.heldMaxMs), Integer.valueOf(PerfStats.lateCount), Double.valueOf(PerfStats.mapAvgMs), Double.valueOf(PerfStats.maxStallMs),
                                busyMs, StringsKt.take(busyTag, 120), watch.describe()}, 9));
                        layerReport = String.format(locale, "frame %.1f (%s), first %.1f, >33 %d, pass %.1f (atlas %.1f); ms",
                                Arrays.copyOf(new Object[]{Double.valueOf(PerfStats.frameMs), PerfStats.frameSource, Double.valueOf(PerfStats.firstFrameMs),
                                Integer.valueOf(PerfStats.slowFrames), Double.valueOf(PerfStats.passMs), Double.valueOf(PerfStats.atlasMs)}, 6));
                    } else {
                        gateReport = null;
                        layerReport = null;
                    }
                }
                // Both reports are sent after the PerfStats lock is released, so logging never
                // runs while the counters are locked.
                if (gateReport != null) {
                    DiagnosticsLog.INSTANCE.report("map_frame_gate", gateReport, stack);
                }
                if (layerReport != null) {
                    DiagnosticsLog.INSTANCE.report("map_frame_layer", layerReport, new StackTraceElement[0]);
                }
            }
            // Clearing the start time ends this wait, even when the duration was skipped, so the
            // next gate measures from scratch.
            this.host.gateStartNanos = 0L;
            return true;
        }
        return true;
    }
}
