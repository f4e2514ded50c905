/*
 * Counts events per StatKind in a ring of ten one-second buckets and renders a four-line
 * diagnostic text. record stamps the current epoch second's slot and bumps one counter, and
 * countRecent sums the slots stamped within the last 10 s. describe joins those sums with tile
 * counters from MapNetworkConfig, MarkLayer.statusText, and frame and GPS figures from PerfStats,
 * reading each group under its own lock.
 */
package app.ui2;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;

/* Per-kind event counters kept in one bucket per second over a rolling 10-second window. */
public final class RenderStats {
    private static final int WINDOW_SEC = 10;
    public static final RenderStats INSTANCE = new RenderStats();
    public static final MutableState statsState = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
    public static volatile String label = "";
    // The zoom line the map HUD shows.
    public static volatile String hudText = "";
    /**
     * Rows are StatKind ordinals and columns are the slot nowSec % 10; all rows of a slot share
     * the stamp kept in times.
     */
    public static final int[][] buckets = new int[StatKind.values().length][WINDOW_SEC];
    public static final long[] times = new long[WINDOW_SEC];

    static {
        // -1 marks a slot never used; nowSec minus -1 is far above 10, so countRecent skips it.
        for (int slot = 0; slot < WINDOW_SEC; slot++) {
            times[slot] = -1;
        }
    }

    public static void record(StatKind kind) {
        // Locks INSTANCE, the monitor countRecent also takes when called on INSTANCE, so stamping,
        // clearing and incrementing happen as one step.
        synchronized (INSTANCE) {
            long nowSec = System.currentTimeMillis() / 1000;
            // For example, second 1234 uses slot 4, and second 1244 reuses that slot after
            // clearing it.
            int slot = (int) (nowSec % 10);
            long[] stamps = times;
            // A bucket still holding an older second is cleared before reuse
            if (stamps[slot] != nowSec) {
                stamps[slot] = nowSec;
                for (int[] counts : buckets) {
                    counts[slot] = 0;
                }
            }
            buckets[kind.ordinal()][slot]++;
        }
    }

    /** The same count as record, under the name the map calls. */
    public static void recordEvent(StatKind kind) {
        record(kind);
    }

    public final synchronized int countRecent(StatKind kind) {
        int total = 0;
        long nowSec = System.currentTimeMillis() / 1000;
        for (int slot = 0; slot < WINDOW_SEC; slot++) {
            // Stamps 10 s old or older are skipped, so a slot left untouched adds nothing even
            // though its counts were never cleared. With now at 1234, a slot stamped 1225 counts
            // and one stamped 1224 does not.
            if (nowSec - times[slot] < 10) {
                total += buckets[kind.ordinal()][slot];
            }
        }
        return total;
    }

    public final String describe() {
        // Each countRecent call takes the lock on its own.
        int mapCreated = countRecent(StatKind.MAP_CREATED);
        int updates = countRecent(StatKind.UPDATE);
        int syncs = countRecent(StatKind.SYNC);
        int sources = countRecent(StatKind.SOURCE_SET);
        int images = countRecent(StatKind.IMAGE);
        boolean initialized = MapNetworkConfig.initialized;
        String requestKey = MapNetworkConfig.lastRequestKey;
        // Checked outside MapNetworkConfig.lock; a null lastRequestKey counts as not failing.
        boolean primaryFailing = requestKey != null && MapNetworkConfig.isFailing(requestKey);
        String tilesLine;
        // All tile counters are read under one hold of MapNetworkConfig.lock, so the line shows a
        // single consistent set.
        synchronized (MapNetworkConfig.lock) {
            String rasterLabel = LocalizedText.localize("\u0440\u0430\u0441\u0442\u0440", "raster");
            int cancelled = MapNetworkConfig.cancelledCount;
            int retries = MapNetworkConfig.retryCount;
            int timeouts = MapNetworkConfig.timeoutCount;
            String fallbackLabel = LocalizedText.localize("\u0437\u0430\u043f\u0430\u0441\u043d\u043e\u0439", "fallback");
            int hits = MapNetworkConfig.hitCount;
            String primaryLabel = LocalizedText.localize("\u043e\u0441\u043d\u043e\u0432\u043d\u043e\u0439", "primary");
            String mark = primaryFailing ? " \u2717" : " \u2713";
            int vectorOk = MapNetworkConfig.vectorOk;
            int vectorFail = MapNetworkConfig.vectorFail;
            String stalled;
            if (MapNetworkConfig.tilesStalled) {
                stalled = LocalizedText.localize(" \u00b7 \u0442\u0430\u0439\u043b\u044b \u043d\u0435 \u0438\u0434\u0443\u0442",
                        " \u00b7 tiles not loading");
            } else {
                stalled = "";
            }
            String lastError = MapNetworkConfig.lastError;
            String cause = lastError != null
                    ? LocalizedText.localize(" \u00b7 \u043f\u0440\u0438\u0447\u0438\u043d\u0430: ", " \u00b7 cause: ").concat(lastError)
                    : "";
            // The req, ok and fail figures are cancelledCount, retryCount and timeoutCount in that
            // order; the mark is ✗ when the primary source is failing and ✓ otherwise.
            tilesLine = "TILES " + rasterLabel + " " + cancelled + " req \u00b7 ok " + retries + " \u00b7 fail " + timeouts + " \u00b7 "
                    + fallbackLabel + " " + hits + " \u00b7 " + primaryLabel + mark + " \u00b7 VEC ok " + vectorOk + " \u00b7 fail "
                    + vectorFail + stalled + cause;
        }
        MutableState markState = MarkLayer.state;
        String markStatus = MarkLayer.statusText;
        String perfLine;
        synchronized (PerfStats.lock) {
            long nowMs = System.currentTimeMillis();
            long msPerSec = 1000;
            // Frame figures count as current when PerfStats.lastSecond is within one second of
            // now; otherwise fps and frame time print as 0.
            boolean framesFresh = nowMs / msPerSec - PerfStats.lastSecond <= 1L;
            ArrayDeque fixTimes = PerfStats.fixTimes;
            int recentFixes;
            if (fixTimes != null && fixTimes.isEmpty()) {
                recentFixes = 0;
            } else {
                Iterator iterator = fixTimes.iterator();
                recentFixes = 0;
                while (iterator.hasNext()) {
                    // Counts fix timestamps no older than 10000 ms; the negative-count check
                    // guards against int overflow.
                    if (nowMs - ((Number) iterator.next()).longValue() <= 10000L && ++recentFixes < 0) {
                        CollectionsKt.throwCountOverflow();
                        throw null;
                    }
                }
            }
            // Fixes per second over the 10 s window; 25 recent fixes give 2.5.
            double fixRate = recentFixes / 10.0;
            Number accuracy = PerfStats.accuracy;
            String accuracyText = "";
            if (accuracy != null) {
                double meters = accuracy.doubleValue();
                // Accuracy is shown only when it is finite and non-negative, rounded to whole
                // metres.
                if (meters >= 0.0 && Math.abs(meters) <= Double.MAX_VALUE) {
                    accuracyText = " \u00b1" + Math.round(meters) + " " + LocalizedText.localize("\u043c", "m");
                }
            }
            // Locale.US keeps a dot as the decimal separator; PerfStats.note is appended only if
            // noteSecond is within one second of now.
            perfLine = "ML MAP " + PerfStats.mapCount + " \u00b7 STYLE " + PerfStats.styleCount + " \u00b7 SRC " + PerfStats.sourceCount
                    + " \u00b7 IMG " + PerfStats.imageCount + " \u00b7 " + (framesFresh ? PerfStats.fps : 0) + " fps \u00b7 "
                    + LocalizedText.localize("\u043a\u0430\u0434\u0440", "frame") + " \u2264 "
                    + String.format(Locale.US,
                    LocalizedText.localize("%.1f \u043c\u0441 \u00b7 GPS %.1f/\u0441", "%.1f ms \u00b7 GPS %.1f/s"),
                    Arrays.copyOf(new Object[]{Double.valueOf(framesFresh ? PerfStats.frameMs : 0.0), Double.valueOf(fixRate)}, 2))
                    + accuracyText + (System.currentTimeMillis() / msPerSec - PerfStats.noteSecond <= 1L ? PerfStats.note : "");
        }
        // The lines run in this order: 10 s event sums, tile status, MarkLayer status, then
        // performance.
        StringBuilder sb = new StringBuilder("10s: MAP+");
        sb.append(mapCreated);
        sb.append(" · UPD ");
        sb.append(updates);
        sb.append("/SYNC ");
        sb.append(syncs);
        sb.append(" · SRC ");
        sb.append(sources);
        sb.append(" · IMG ");
        sb.append(images).append("\n").append(tilesLine).append("\n");
        sb.append(markStatus);
        sb.append("\n");
        sb.append(perfLine);
        return sb.toString();
    }
}
