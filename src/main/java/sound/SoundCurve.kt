package sound

import app.ui2.EnvelopeShape
import app.ui2.WaveType

/**
 * The clip builder under the short member names its callers use; see synth.SampleCursor.
 * i adds a tone, f a noise burst, e a shaped noise bed, b renders the clip.
 */
class SoundCurve(duration: Double) : synth.SampleCursor(duration) {
    fun i(
        atSec: Double,
        durSec: Double,
        startHz: Double,
        endHz: Double? = null,
        type: WaveType = WaveType.SINE,
        gain: Float = 0.5f,
        envelope: EnvelopeShape? = null,
        freq2: Double? = null,
    ) = addTone(atSec, durSec, startHz, endHz, type, gain, envelope, freq2)

    fun f(atSec: Double, durSec: Double, gain: Float, freq: Double) = addNoise(atSec, durSec, gain, freq)

    fun e(atSec: Double, durSec: Double, gain: Float, freq2: Double, envelope: EnvelopeShape?) =
        addEnvelope(atSec, durSec, gain, freq2, envelope)

    fun b(): FloatArray = build()
}
