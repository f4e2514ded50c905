/*
 * Runs a low-priority daemon thread and keeps the worst main-thread stall seen so far. recordStall
 * counts every finite stall and replaces the stored details only when a new maximum arrives. It
 * summarises the sampled stacks into a hotspot label, times the stall from process start and from
 * the last UI mark, and copies the result into BusyWatch. describe renders those stored figures.
 * Both methods lock the object, so they never see a half-updated record.
 */
package app.ui2

import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import app.audio.AudioTask
import java.util.Locale

object MainThreadWatchdog {
    /** The watchdog itself, for Java callers. */
    @JvmField
    val instance: MainThreadWatchdog = this

    @JvmField
    @Volatile var lastTick = 0L
    @Volatile var watcher: Thread? = null
    val handler = Handler(Looper.getMainLooper())
    var maxStall = 0.0; var count = 0; var summary = "-"
    var stallSeconds = -1.0; var topStack: Array<StackTraceElement> = emptyArray(); var previous: Pair<String, Double>? = null

    fun setWatching(on: Boolean) {
        // Repeated calls with the same state do nothing.
        if (on == (watcher != null)) return
        if (!on) {
            // The field is cleared before the interrupt, so a later setWatching(true) can start a
            // fresh thread at once.
            val t = watcher; watcher = null; t?.interrupt()
            return
        }
        val thread = Thread(
            AudioTask(5),
            "degress-mainwatch"
        ).apply {
            isDaemon = true
            priority = Thread.MIN_PRIORITY
        }
        // Assigned before start(); cleared again if the thread cannot be started.
        watcher = thread
        runCatching { thread.start() }.onFailure { watcher = null }
    }

    fun formatFrame(element: StackTraceElement): String {
        val cls = element.className.substringAfterLast('.')
        return "$cls.${element.methodName}"
    }

    val ignoredPrefixes = arrayOf(
        "android.", "java.", "javax.", "dalvik.", "libcore.", "sun.", "com.android.",
        "kotlin.", "kotlinx.", "androidx.", "org.maplibre.", "com.google.", "org.json."
    )

    fun summarizeStalls(samples: ArrayList<Array<StackTraceElement>>): Pair<String, List<StackTraceElement>> {
        if (samples.isEmpty()) return "-" to emptyList()
        val counts = HashMap<String, Int>()
        val labels = HashMap<String, String>()
        val stacks = HashMap<String, Array<StackTraceElement>>()
        for (stack in samples) {
            // The hotspot is the first frame outside the library prefixes. Samples with no such
            // frame are skipped here.
            val hot = stack.firstOrNull { e -> ignoredPrefixes.none { e.className.startsWith(it) } } ?: continue
            val key = formatFrame(hot) + ":" + hot.lineNumber
            counts[key] = (counts[key] ?: 0) + 1
            // For each hotspot, the stored label and stack come from the first sample that hit it.
            if (key !in labels) { labels[key] = formatFrame(stack[0]); stacks[key] = stack }
        }
        val hotEntry = counts.maxByOrNull { it.value }
        if (hotEntry == null) {
            // This fallback runs when no sample has an app frame. Ties go to the frame seen first,
            // because the map keeps insertion order. For example, if two of three samples share
            // Foo.bar, the result is "top Foo.bar 2/3".
            val frameCounts = LinkedHashMap<String, Int>()
            for (stack in samples) {
                val top = formatFrame(stack[0])
                frameCounts[top] = (frameCounts[top] ?: 0) + 1
            }
            val topEntry = frameCounts.maxByOrNull { it.value }
            val example = samples.firstOrNull { formatFrame(it[0]) == topEntry?.key } ?: samples[0]
            return "top ${topEntry?.key ?: "?"} ${topEntry?.value ?: 0}/${samples.size}" to example.toList()
        }
        return "${hotEntry.key} ${hotEntry.value}/${samples.size}, top ${labels[hotEntry.key] ?: "?"}" to (stacks[hotEntry.key] ?: samples[0]).toList()
    }

    @Synchronized
    fun recordStall(d: Double, samples: ArrayList<Array<StackTraceElement>>, startNs: Long) {
        // Non-finite durations are dropped without being counted. Because maxStall starts at 0.0,
        // stalls of zero or less are counted but never stored.
        if (!d.isFinite()) return
        count++
        if (d <= maxStall) return
        maxStall = d
        // This gives the stall's start in seconds since process start. For example, 10,000 ms now,
        // minus a process start of 4,000 ms, minus 500 ms since startNs gives 5.5 s.
        stallSeconds = (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime() - (System.nanoTime() - startNs) / 1_000_000) / 1000.0
        // The mark's timestamp must use the same nanosecond clock as startNs. A mark made after
        // the stall began gives a negative gap and is discarded.
        val candidate = (UiOpenTracker.lastMark as Pair<String, Long>?)?.let { it.first to (startNs - it.second) / 1e9 }?.takeIf { it.second >= 0.0 }
        previous = candidate
        val (s, frames) = summarizeStalls(samples)
        summary = s
        topStack = frames.toList().take(40).toTypedArray()
        // The late-frame report reads the new maximum from BusyWatch.
        synchronized(BusyWatch) { BusyWatch.busyMs = d; BusyWatch.busyTag = s; BusyWatch.busyStack = topStack }
    }

    @Synchronized
    fun describe(): String {
        // Returns an empty string until a stall has been stored.
        if (stallSeconds < 0) return ""
        val p = previous
        val prev = if (p == null) "-" else String.format(Locale.US, "%s %.1f s", p.first, p.second)
        // Locale.US keeps a dot as the decimal separator, for example ", at 5.5 s, after Foo 1.2
        // s, stands 3".
        return String.format(Locale.US, ", at %.1f s, after %s, stands %d", stallSeconds, prev, count)
    }

}
