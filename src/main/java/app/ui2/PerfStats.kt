package app.ui2

import java.util.Locale

object PerfStats {
    @Volatile
    var lastSample = 0.0
    var maxCpu = 0.0

    @Volatile
    private var counter = 0
    var sumCpu = 0.0
    var sumMem = 0.0
    var tickCount = 0
    var totalBytes = 0L
    var maxPts = 0.0
    var pendingMax = 0.0
    var lastSize = 0L
    var updates = 0
    var maxCount = 0
    var lastUpdate = 0L
    var enabled = false
    var flags = 0
    var lastDist = 0.0
    var maxDist = 0.0
    var statusText = "-"

    @Volatile
    var callbacks: PerfListener? = null
    /** Called with each map frame's time in ns while perf sampling runs (set by LifecycleHandler). */
    @Volatile
    var frameListener: ((Any?) -> Any?)? = null
    val frameCallback: ((Any?) -> Any?)? get() = frameListener

    // Map frames (FrameStatsListener): the average frame gap in ms, and per second the frame
    // count, the largest gap and the flags, with the values of the second before.
    @JvmField
    var avgFrameTime = 0.0
    @JvmField
    var lastSecond = 0L
    @JvmField
    var frames = 0
    @JvmField
    var maxFrame = 0.0
    @JvmField
    var prevFrames = 0
    @JvmField
    var prevFlags = 0
    @JvmField
    var prevMax = 0.0
    @JvmField
    val lock = ArrayDeque<Any>()
    var countOver33 = 0
    var slowCount = 0
    var frameCount = 0
    var sumDist = 0.0
    var cacheSize = 0
    var maxRange = 0.0
    var empty = ""
    var lastCpu = 0.0
    /** @return the counter */
    @JvmStatic
    fun getCounter() = counter
    @Volatile
    var ratio: Double? = null

    fun updateStats(
        frameMs: Double,
        drawMs: Double,
        cpuMs: Double,
        upMs: Double,
        memKb: Long,
        swapMs: Double,
        parts: IntArray,
        peakOnly: Boolean,
        mn: Double
    ) = synchronized(this) {
        // Non-finite frame times are dropped before touching any counter.
        if (!frameMs.isFinite()) return@synchronized
        // Only the peak is tracked for these samples
        if (peakOnly) {
            if (frameMs > maxRange) maxRange = frameMs
            return@synchronized
        }
        // Frames over 33 ms are counted, but only for samples that are not peakOnly.
        if (frameMs > 33.0) countOver33++
        if (frameMs > maxDist) {
            maxDist = frameMs
            // Copied into 18 slots, so a shorter parts array reads as zeros and extra entries are
            // ignored.
            val padded = IntArray(18)
            for (idx in padded.indices) {
                padded[idx] = if (idx in parts.indices) parts[idx] else 0
            }
            // Parts are divided by 1000 to match the ms values. With drawMs 10 and parts[0] 4000,
            // others 0, the result is 6.0.
            val other = drawMs - (padded[0] + padded[1] + padded[2] + padded[3] + padded[8] + padded[9]) / 1000.0
            // Rebuilt only when a new worst frame arrives. Locale.US keeps '.' as the decimal
            // separator.
            statusText = String.format(
                Locale.US,
                "draw %.1f cpu %.1f = clr %.1f [cs %d/%d, mf %d, mn %.0f], pre %.1f, pts %.1f [gl %.1f, lb %.1f, lk %.1f, cs %d/%d, mf %d, objs %d, quads %d, draws %d], fld %.1f, lnk %.1f, cry %.1f, oth %.1f; up %.1f ms %.1f MB, swap %.1f",
                drawMs,
                cpuMs,
                padded[8] / 1000.0,
                padded[15],
                padded[16],
                padded[17],
                mn,
                padded[9] / 1000.0,
                padded[0] / 1000.0,
                padded[4] / 1000.0,
                padded[10] / 1000.0,
                padded[11] / 1000.0,
                padded[12],
                padded[13],
                padded[14],
                padded[5],
                padded[6],
                padded[7],
                padded[1] / 1000.0,
                padded[2] / 1000.0,
                padded[3] / 1000.0,
                other,
                upMs,
                memKb / 1024.0,
                swapMs
            )
        }
    }

    /**
     * Bits are only ever added here, never cleared.
     */
    fun addFlags(a: Int) = synchronized(this) { flags = a or flags }

    @Volatile
    var errorCount = 0

    @Volatile
    var pollCount = 0

    @Volatile
    var retryCount = 0

    @Volatile
    var dropCount = 0
    @Volatile
    var provider: () -> Portal? = { null }

    /** Map frames waiting to be counted; cleared when the map is detached. */
    @Volatile
    var pending = 0

    // Held map frames (FrameTimingListener, under this object's lock): the current second's waits,
    // longest wait and give-ups, the summary of the second before, and the totals since start.
    @JvmField
    var currentSecond = 0L
    @JvmField
    var lastSecondSummary = ""
    @JvmField
    var secondWaits = 0
    @JvmField
    var secondMaxMs = 0.0
    @JvmField
    var secondGaveUp = 0
    @JvmField
    var heldCount = 0L
    @JvmField
    var heldTotalMs = 0.0
    @JvmField
    var heldMaxMs = 0.0
    @JvmField
    var lateCount = 0
    @JvmField
    var maxStallMs = 0.0
    /** Set once the late-frame report has been sent. */
    @JvmField
    var reported = false
    @JvmField
    var mapAvgMs = 0.0

    // The mark layer's frames as the late-frame report shows them.
    @JvmField
    var frameMs = 0.0
    @JvmField
    var frameSource = "-"
    @JvmField
    var firstFrameMs = 0.0
    @JvmField
    var slowFrames = 0
    @JvmField
    var passMs = 0.0
    @JvmField
    var atlasMs = 0.0

    // The overlay's perf line (RenderStats, under lock): map, style, source and image counts, fps,
    // the location fix times of the last seconds and the last accuracy, and a note with its second.
    @JvmField
    var mapCount = 0
    @JvmField
    var styleCount = 0
    @JvmField
    var sourceCount = 0
    @JvmField
    var imageCount = 0
    @JvmField
    var fps = 0
    @JvmField
    val fixTimes = ArrayDeque<Long>()
    @JvmField
    var accuracy: Double? = null
    @JvmField
    var note = ""
    @JvmField
    var noteSecond = 0L
}
