package app.ui2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import kotlin.jvm.internal.Ref
import kotlin.math.sin
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.contentDescription

// Map one value by kind, using the payload given at construction.
class ValueMapper2(private val kind: Int, private val payload: Any?) : (Any?) -> Any? {
    /** Holds SubmitQueue's scheduling and draft reading (AppHelpers.kt). */
    companion object {}

    override fun invoke(o: Any?): Any? {
        // Branch on kind to decide which transformation of o happens against the payload.
        when (kind) {
            // Resets the shared float to 0 whatever o is.
            0 -> { (payload as Ref.FloatRef).element = 0f; return Unit }
            // Example: p 1.5375 gives sin(π/2) times 2, so 2; p 1.5 or 1.65 gives 0, one full
            // period across the window.
            1 -> {
                // Sine wobble while the payload is within 0.15 above 1.5, otherwise none.
                val g = o as GraphicsLayerScope; val p = payload as Float?; val wobble = if (p == null || p - 1.5f < 0f || p - 1.5f > 0.15f) 0f else sin((p - 1.5f) * 6.283185307179586 / 0.15).toFloat() * 2.0f
                // Scale the wobble and apply it to the layer.
                g.translationX = wobble * g.density; return Unit
            }
            2 -> {
                // Set the semantics text to the level label of the scene.
                val receiver = o as SemanticsPropertyReceiver
                receiver.contentDescription = Messages.levelWord((payload as RoundScene).to)
                return Unit
            }
            3 -> {
                // Look up a limit field by key as a Double; null when unknown or missing.
                val key = o as String
                val lim = payload as UploadInfo
                return when (key) {
                    "dist_m" -> lim.distM
                    "wait_s" -> lim.waitS
                    "per_day" -> lim.perDay?.toDouble()
                    "max" -> lim.max?.toDouble()
                    "until" -> lim.until
                    "per_portal" -> lim.perPortal?.toDouble()
                    "min_level" -> lim.minLevel?.toDouble()
                    "range_m" -> lim.rangeM
                    else -> null
                }
            }
            4 -> {
                // Whether the clip's channel is the given kind.
                return (o as SoundClip).channel == payload as EntryKind
            }
            5 -> {
                // Save the progress value for this draft.
                val d = o as Float; SubmitQueue.saveProgress((payload as SubDraft).id, d); return Unit
            }
            6 -> {
                // Only "min_level" is offered; any other key yields null.
                val key = o as String
                return if (key == "min_level") (payload as SubLimits).minLevel?.toDouble() else null
            }
            7 -> {
                // Whether the set holds this item's id.
                val id = (o as GlobFlight).id
                // Matching uses the id's equals, not the item itself.
                return (payload as Set<*>).contains(id)
            }
            // The identity check keeps a collection that holds itself from recursing forever
            // through toString.
            8 -> {
                // The collection itself prints as "(this Collection)".
                return if (o === payload) "(this Collection)" else o.toString()
            }
            else -> {
                // Map entry as key=value; the map itself prints as "(this Map)".
                val e = o as Map.Entry<*, *>; val m = payload
                // Key and value are both checked, so a map stored as its own key or value prints
                // the marker; a null key or value prints "null".
                return (if (e.key === m) "(this Map)" else e.key.toString()) + "=" + if (e.value !== m) e.value.toString() else "(this Map)"
            }
        }
    }
}
