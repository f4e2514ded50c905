package playhead

import app.ui2.ChannelData

/**
 * A read position in decoded PCM. index is the next frame to play; the sound worker advances it
 * and wraps it to loop.
 */
class SampleCursor(val data: ChannelData) {
    var index = 0

    /** The data under the name the engine uses. */
    val samples: ChannelData
        get() = data

    /** The frame position under the name the engine uses. */
    val position: Int
        get() = index
}
