/*
 * Clip data with gain, a channel defaulting to FX, and a mutable position.
 */
package app.ui2

class SoundClip @JvmOverloads constructor(
    val samples: FloatArray?, val source: ChannelData?,
    val gain: Float, val channel: EntryKind = EntryKind.FX
) {
    var position = 0
}
