/*
 * Packs many small callbacks into one function type, picking the behavior by the kind given at
 * construction. Each branch casts arg to the type it expects, so passing another type throws
 * ClassCastException. Kinds 0 to 3 work on AudioEngine state and clips; the rest handle Compose
 * semantics, a transition, layer alpha, byte-to-hex text and a log line.
 */
package app.ui2

import android.util.Log
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading

class UiCallbacks(val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            // A clip counts as finished once position reaches its sample count, else its source's
            // frame count; with neither it counts as finished.
            0 -> { val m = arg as SoundClip; return m.samples?.let { m.position >= it.size } ?: (m.source?.let { m.position >= it.frames } ?: true) }
            1 -> { val c = arg as ChannelData
                // Remember this channel and restart the 2 s reset timer.
                if (AudioEngine.tensionPlayed && AudioEngine.workerRunning) {
                    // Removing the pending reset before posting means it fires 2 s after the last
                    // such channel, not the first.
                    AudioEngine.musicSound = c
                    AudioEngine.mainHandler.removeCallbacks(AudioEngine.resetTask)
                    AudioEngine.mainHandler.postDelayed(AudioEngine.resetTask, 2000L)
                } else {
                    AudioEngine.tensionPlayed = false
                }
                return Unit
            }
            2 -> { val c = arg as ChannelData
                // Play this voice channel, or drop the voice queue when voice can't play.
                if (!AudioEngine.enabled || !AudioEngine.isAudible(EntryKind.VOICE) || !AudioEngine.workerRunning) { AudioEngine.voiceQueue.clear(); AudioEngine.voicePlaying = false; if (AudioEngine.duckedFocus) { AudioEngine.abandonFocus() } }
                else { if (!AudioEngine.duckedFocus) { AudioEngine.requestFocus() }; AudioEngine.activeMix = SoundClip(null, c, 1.0f, EntryKind.VOICE) }; return Unit }
            // Only keys with the music. prefix refresh the engine; any other key does nothing.
            3 -> { val k = arg as String; if (k.startsWith("music.")) { AudioEngine.refresh() }; return Unit }
            4 -> { val c = arg as SemanticsPropertyReceiver
                c[androidx.compose.ui.semantics.SemanticsProperties.Disabled] = Unit; return Unit }
            // Cross-fades the content over 200 ms in each direction.
            5 -> { val c = arg as AnimatedContentTransitionScope<*>; return androidx.compose.animation.ContentTransform(
                androidx.compose.animation.fadeIn(androidx.compose.animation.core.tween(200)),
                androidx.compose.animation.fadeOut(androidx.compose.animation.core.tween(200))
            ) }
            6 -> { val c = arg as GraphicsLayerScope
                c.alpha = 0.92f; return Unit }
            // Formats a byte as two lowercase hex digits, read as unsigned: 10 gives 0a and -1
            // gives ff; kinds 12, 13, 22 and 23 do the same.
            7 -> { val v = arg as Byte; return "%02x".format(v) }
            // Kinds 8, 10 and 11 return null for any string.
            8 -> { val f = arg as String; return null }
            9 -> { val l = arg as String
                Log.i("Degress", "bg $l"); return Unit }
            10 -> { val f = arg as String; return null }
            11 -> { val v = arg as String; return null }
            12 -> { val a = arg as Byte; return "%02x".format(a) }
            13 -> { val a = arg as Byte; return "%02x".format(a) }
            // Kinds 14 through 18 set no semantics, while 19 through 21 mark the node as a
            // heading.
            14 -> { val c = arg as SemanticsPropertyReceiver; return Unit }
            15 -> { val c = arg as SemanticsPropertyReceiver; return Unit }
            16 -> { val c = arg as SemanticsPropertyReceiver; return Unit }
            17 -> { val c = arg as SemanticsPropertyReceiver; return Unit }
            18 -> { val c = arg as SemanticsPropertyReceiver; return Unit }
            19 -> { val c = arg as SemanticsPropertyReceiver; c.heading(); return Unit }
            20 -> { val s = arg as SemanticsPropertyReceiver; s.heading(); return Unit }
            21 -> { val c = arg as SemanticsPropertyReceiver; c.heading(); return Unit }
            22 -> { val i = arg as Byte; return "%02x".format(i) }
            23 -> { val b = arg as Byte; return "%02x".format(b) }
            else -> { val c = arg as SemanticsPropertyReceiver
                c.contentDescription = Strings.tr("В Яндекс Картах, спутник. Откроет это место на спутниковой карте Яндекса", "Yandex Maps, satellite view. Opens this place on Yandex's satellite map"); return Unit }
        }
    }
}
