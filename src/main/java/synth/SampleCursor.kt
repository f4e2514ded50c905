package synth

import app.ui2.EnvelopeShape
import app.ui2.WaveType
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/**
 * Builds a mono clip of the given length in seconds at 48000 Hz. Tones and noise bursts are added
 * into one float buffer; render() gives the mix clamped to -1..1, one float per frame.
 */
open class SampleCursor(val seconds: Double) {
    val buffer = FloatArray(max(0, (seconds * SR).toInt()))
    private var seed = 0x2545F491

    /** A tone from start for dur seconds; the pitch glides linearly to freqTo when given. */
    fun addTone(
        start: Double,
        dur: Double,
        freq: Double,
        freqTo: Double? = null,
        wave: WaveType = WaveType.SINE,
        gain: Float = 0.5f,
        shape: EnvelopeShape? = null,
        filterTo: Double? = null,
    ) = addOsc(start, dur, freq, freqTo ?: freq, false, wave, gain, shape, filterTo)

    /** Like addTone, but the pitch moves exponentially, so each octave takes the same time. */
    fun addSweep(
        start: Double,
        dur: Double,
        freq: Double,
        freqTo: Double?,
        wave: WaveType,
        gain: Float,
        shape: EnvelopeShape?,
        filterTo: Double?,
    ) = addOsc(start, dur, freq, freqTo ?: freq, true, wave, gain, shape, filterTo)

    /** A plucked burst of white noise, low-passed at cutoff Hz. */
    fun addNoise(start: Double, dur: Double, gain: Float, cutoff: Double) =
        addShapedNoise(start, dur, gain, cutoff, null)

    /** White noise low-passed at cutoff Hz under the given envelope. */
    fun addShapedNoise(start: Double, dur: Double, gain: Float, cutoff: Double, shape: EnvelopeShape?) {
        val a = lowPassCoefficient(cutoff)
        var y = 0f
        forEachFrame(start, dur) { i, t ->
            seed = seed xor (seed shl 13); seed = seed xor (seed ushr 17); seed = seed xor (seed shl 5)
            val x = (seed ushr 8) / 16777215f * 2f - 1f
            y += (x - y) * a
            buffer[i] += y * gain * envelope(shape, t, dur)
        }
    }

    /** A noise bed under an envelope; the same as addShapedNoise. */
    fun addEnvelope(start: Double, dur: Double, gain: Float, cutoff: Double, shape: EnvelopeShape?) =
        addShapedNoise(start, dur, gain, cutoff, shape)

    /** The mix, clamped to -1..1. */
    fun render(): FloatArray = FloatArray(buffer.size) { buffer[it].coerceIn(-1f, 1f) }

    fun build(): FloatArray = render()

    private fun addOsc(
        start: Double, dur: Double, from: Double, to: Double, exponential: Boolean,
        wave: WaveType, gain: Float, shape: EnvelopeShape?, filterTo: Double?,
    ) {
        val a = filterTo?.let { lowPassCoefficient(it) }
        var phase = 0.0
        var y = 0f
        forEachFrame(start, dur) { i, t ->
            val u = if (dur > 0) t / dur else 0.0
            val f = if (exponential && from > 0 && to > 0) from * exp(ln(to / from) * u) else from + (to - from) * u
            phase += f / SR; phase -= phase.toInt()
            val x = when (wave) {
                WaveType.SINE -> sin(2 * PI * phase).toFloat()
                WaveType.TRI -> (1 - 4 * abs(phase - 0.5)).toFloat()
                WaveType.SQUARE -> if (phase < 0.5) 1f else -1f
                WaveType.SAW -> (2 * phase - 1).toFloat()
            }
            val v = if (a != null) { y += (x - y) * a; y } else x
            buffer[i] += v * gain * envelope(shape, t, dur)
        }
    }

    private inline fun forEachFrame(start: Double, dur: Double, block: (Int, Double) -> Unit) {
        val first = max(0, (start * SR).toInt())
        val last = min(buffer.size, ((start + dur) * SR).toInt())
        for (i in first until last) block(i, i.toDouble() / SR - start)
    }

    private fun envelope(shape: EnvelopeShape?, t: Double, dur: Double): Float {
        if (dur <= 0) return 0f
        return when (shape) {
            EnvelopeShape.SWELL -> sin(PI * (t / dur).coerceIn(0.0, 1.0)).toFloat()
            EnvelopeShape.FLAT -> {
                val edge = min(0.005, dur / 4)
                min(1.0, min(t / edge, (dur - t) / edge)).coerceAtLeast(0.0).toFloat()
            }
            null -> {
                val attack = min(0.005, dur / 10)
                val rise = if (t < attack) t / attack else exp(-4.6 * (t - attack) / (dur - attack))
                (rise * min(1.0, (dur - t) / 0.003)).coerceAtLeast(0.0).toFloat()
            }
        }
    }

    private fun lowPassCoefficient(cutoff: Double): Float = (1.0 - exp(-2 * PI * cutoff / SR)).toFloat()

    companion object {
        const val SR = 48000

        /**
         * Java form of addTone: mask bits 16 and 32 take the default wave and gain; the other
         * optional values are null when left out.
         */
        @JvmStatic
        fun addTone(
            c: SampleCursor, start: Double, dur: Double, freq: Double, freqTo: Double?,
            wave: WaveType?, gain: Float, shape: EnvelopeShape?, filterTo: Double?, mask: Int,
        ) = c.addTone(
            start, dur, freq, freqTo,
            if (mask and 16 != 0 || wave == null) WaveType.SINE else wave,
            if (mask and 32 != 0) 0.5f else gain,
            shape, filterTo,
        )

        @JvmStatic
        @JvmName("addTone\$default")
        fun addToneDefault(
            c: SampleCursor, start: Double, dur: Double, freq: Double, freqTo: Double?,
            wave: WaveType?, gain: Float, shape: EnvelopeShape?, filterTo: Double?, mask: Int,
        ) = addTone(c, start, dur, freq, freqTo, wave, gain, shape, filterTo, mask)

        @JvmStatic
        fun addNoise(c: SampleCursor, start: Double, dur: Double, gain: Float, cutoff: Double) =
            c.addNoise(start, dur, gain, cutoff)
    }
}
