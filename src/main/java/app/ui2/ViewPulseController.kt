package app.ui2

import android.os.SystemClock
import android.view.View
import androidx.compose.runtime.Stable

/**
 * Keeps the timed pulses shown on the host view, keyed by kind and id, and
 * notifies [onChanged] whenever the set of pulses changes.
 */
@Stable
class ViewPulseController(private val host: View) {
    @JvmField
    internal val pulses = mutableMapOf<String, Pulse2>()
    internal var items: List<Any?> = emptyList()
    internal var itemMap: Map<Any?, Any?> = emptyMap()

    internal var lastSelected: Int? = null
    internal var fadeTo = 1.0f
    internal var progress = 0f
    internal val hostViewState = HostViewState(host)
    internal var paused = false
    @JvmField
    var onChanged: (() -> Unit)? = null
    /** The inks (outline, fill, overview colours) per side the highlights are drawn with. */
    var inkById: Map<String, Ink> = emptyMap()
    /** The frame host the selection fade runs its frames on (over the host view). */
    val fadeHost = FrameHost(host)

    fun schedulePulse(rm: EventKind, i: Int, side: String, args: List<Any?>, d: Double) {
        val keys = if (rm.keyed) 2 else 3
        // Keyed kinds need exactly 2 args and others 3; any other count is dropped without notice.
        if (args.size != keys) return
        val k = (if (rm.keyed) "k:" else "f:") + i
        val nowS = SystemClock.uptimeMillis() / 1000.0
        pruneExpired(nowS)
        val prev = pulses.remove(k)
        // At 24 pulses the new one is dropped, but listeners still hear of a replaced pulse being
        // removed.
        if (pulses.size >= 24) { if (prev != null) onChanged?.invoke(); return }
        val start = nowS + maxOf(0.0, d)
        val dur = rm.duration
        // Other kinds end at nowS, so the next prune removes them. Example: FIELD_BURST with d =
        // 0.3 ends 0.8 s from now.
        val until = when (rm) {
            AnimationPreset.POUR -> start + 0.5
            AnimationPreset.DEMAG -> start + dur
            else -> nowS
        }
        // Unknown sides are shown as neutral.
        val normalizedSide = if (side == "enl" || side == "neu" || side == "res") side else "neu"
        val p = Pulse2(rm, i, normalizedSide, args, start, until)
        pulses[k] = p
        onChanged?.invoke()
        // Removal tasks run 20 ms after until and 50 ms after start + duration. For example, d = 1
        // and duration 2 give 3050 ms.
        if (until > nowS) host.postDelayed(PendingRemoveTask(this, k, p, 0), ((until - nowS) * 1000).toLong() + 20)
        host.postDelayed(PendingRemoveTask(this, k, p, 1), (((start + dur) - nowS) * 1000).toLong() + 50)
    }
    fun hasActivePulses(): Boolean {
        val now = SystemClock.uptimeMillis() / 1000.0
        return pulses.values.any { now < it.until }
    }

    fun pruneExpired(nowS: Double) {
        if (pulses.isEmpty()) return
        pulses.values.removeAll { nowS >= it.until }
    }
}
