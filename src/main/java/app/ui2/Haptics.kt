/*
 * Turns short haptic scripts into Android vibration waveforms, and many of its play methods also
 * start a sound through SoundManager. Each play method builds a list of Segment values and hands
 * it to vibrate, which checks the chosen HapticsLevel, lays the segments onto a 10 ms intensity
 * grid, optionally scales that grid by a Curve, and sends it as one waveform. A second path,
 * updateAmplitude and then stop, keeps a long one-shot running while active is set and changes its
 * strength. Both paths add vibration milliseconds to EnergyTracker counter 7. Glyph node ticks go
 * through View haptic feedback, spaced out by a main-thread Handler.
 */
package app.ui2

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.HapticFeedbackConstants
import android.view.View
import anim.Curve
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import effects.HapticEffects
import kotlin.math.abs
import kotlin.math.roundToInt

object Haptics {
    /**
     * Resolved on first use; the cast yields null when the service is not a Vibrator, so every
     * caller null-checks it.
     */
    private val vibrator = lazy { app.AppContext.context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator }
    /**
     * Main-looper handler; postAtTime in playGlyphNode takes uptimeMillis values, which matches
     * the clock used there.
     */
    private val handler = lazy { Handler(Looper.getMainLooper()) }
    /**
     * Gates updateAmplitude; stop clears it and only does its cancel and accounting while it is
     * true.
     */
    @JvmField
    var active = false
    /**
     * Uptime in ms of the first continuous amplitude update, or 0 when none is running; stop adds
     * the elapsed time to counter 7 and resets it.
     */
    private var vibrationStart = 0L

    // Stored level first, then the legacy on/off switch; any failure falls back to ALL.
    @JvmField
    val levelState: MutableState<HapticsLevel> = mutableStateOf(
        runCatching {
            val stored = AppPreferences.get().getString("haptics_level", null)
            HapticsLevel.entries.firstOrNull { it.key == stored }
                ?: if (AppPreferences.get().getBoolean("haptics", true)) HapticsLevel.ALL else HapticsLevel.OFF
        }.getOrDefault(HapticsLevel.ALL)
    )

    /**
     * At the IMPORTANT level, IMPORTANT-kind vibrations pass only while this is above zero.
     */
    @Volatile
    var importantCount = 0

    /**
     * OFF blocks everything and ALL passes everything; IMPORTANT passes GLYPH always and IMPORTANT
     * only with importantCount > 0, never AMBIENT; NO_AMBIENT blocks AMBIENT only.
     */
    private fun isAllowed(kind: LabelKind): Boolean = when (levelState.value) {
        HapticsLevel.OFF -> false
        HapticsLevel.IMPORTANT -> kind == LabelKind.GLYPH || (kind == LabelKind.IMPORTANT && importantCount > 0)
        HapticsLevel.NO_AMBIENT -> kind != LabelKind.AMBIENT
        HapticsLevel.ALL -> true
    }

    /**
     * Uptime of the last glyph tick, played or scheduled; playGlyphNode spaces ticks 25 ms after
     * it.
     */
    private var lastGlyphTime = 0L
    /**
     * Glyph ticks posted but not yet run, capped at 4.
     */
    private var pendingGlyphs = 0

    /**
     * Returns early when the level blocks the kind or the device has no vibrator; otherwise a
     * single waveform is sent, with no repeat.
     */
    @JvmStatic
    fun vibrate(kind: LabelKind, script: List<Segment>, eventCurve: Curve? = null) {
        if (!isAllowed(kind)) return
        val vib = vibrator.value?.takeIf { it.hasVibrator() } ?: return
        // A TiltSegmentEnd reserves 0.03 s, the longest pulse it can make; a TiltSegmentStart
        // lasts from value to value + pitchStart.
        val totalSeconds = script.maxOf {
            when (it) {
                is TiltSegmentEnd -> it.value + 0.03
                is TiltSegmentStart -> it.value + it.pitchStart
            }
        }
        // One slot per 10 ms, plus one; e.g. a script ending at 0.15 s gives 16 slots.
        val steps = maxOf(1, (totalSeconds / 0.01).roundToInt() + 1)
        val intensity = DoubleArray(steps) { 0.0 }
        for (segment in script) {
            when (segment) {
                is TiltSegmentEnd -> {
                    val endTilt = segment.pitchEnd
                    // pitchEnd picks the pulse length: 0.6 or more gives one 10 ms slot, 0.3 or
                    // more gives two, anything lower gives three. The pulse strength is
                    // pitchStart.
                    val duration = if (endTilt >= 0.6) 1 else if (endTilt >= 0.3) 2 else 3
                    val start = (segment.value / 0.01).roundToInt()
                    val end = minOf(steps, start + duration)
                    for (i in start until end) {
                        intensity[i] = maxOf(intensity[i], segment.pitchStart)
                    }
                }
                is TiltSegmentStart -> {
                    val start = (segment.value / 0.01).roundToInt()
                    // Fills value to value + pitchStart at 0.8 × pitchEnd; overlapping segments
                    // keep the larger value through maxOf.
                    val end = minOf(steps, ((segment.value + segment.pitchStart) / 0.01).roundToInt())
                    for (i in start until end) {
                        intensity[i] = maxOf(intensity[i], segment.pitchEnd * 0.8)
                    }
                }
            }
        }
        if (eventCurve != null) {
            for (i in 0 until steps) {
                val t = i * 0.01
                val points = eventCurve.points
                // Piecewise-linear lookup, held flat before the first and after the last point
                val factor = if (points.isEmpty()) {
                    1.0
                } else if (t <= points.first().first) {
                    points.first().second
                } else {
                    var value = points.last().second
                    for (j in 1 until points.size) {
                        val (x0, y0) = points[j - 1]
                        val (x1, y1) = points[j]
                        if (t <= x1) {
                            // When two points share an x the later y is taken, which avoids
                            // dividing by zero.
                            value = if (x1 <= x0) y1 else (t - x0) * (y1 - y0) / (x1 - x0) + y0
                            break
                        }
                    }
                    value
                }
                intensity[i] *= factor
            }
        }
        val stepMs = 10L
        val timings = mutableListOf<Long>()
        val amplitudes = mutableListOf<Int>()
        val supportsAmplitude = vib.hasAmplitudeControl()
        for (i in 0 until steps) {
            // With amplitude control, 0.0–1.0 maps to 0–255, e.g. 0.7 → 179; without it, anything
            // above 0.25 runs at full strength and the rest is off.
            val amp = if (supportsAmplitude) {
                (intensity[i].coerceIn(0.0, 1.0) * 255).roundToInt()
            } else {
                if (intensity[i] > 0.25) 255 else 0
            }
            // Equal neighbouring slots merge, e.g. 179,0,0,…,230 becomes timings 10,110,10 with
            // amplitudes 179,0,230.
            if (amplitudes.isNotEmpty() && amplitudes.last() == amp) {
                timings[timings.size - 1] = timings.last() + stepMs
            } else {
                timings.add(stepMs)
                amplitudes.add(amp)
            }
        }
        // A pattern that is silent throughout sends nothing and counts no energy.
        if (amplitudes.isEmpty() || amplitudes.all { it == 0 }) return
        val timingArray = timings.toLongArray()
        val amplitudeArray = amplitudes.toIntArray()
        try {
            // Any exception from the vibrator is swallowed, and the active time below is still
            // counted.
            vib.vibrate(VibrationEffect.createWaveform(timingArray, amplitudeArray, -1))
        } catch (_: Throwable) {
        }
        // Sums only non-zero runs; playLink gives two 10 ms runs, so 20 ms.
        var activeTime = 0L
        for (i in timingArray.indices) {
            if (amplitudeArray[i] > 0) activeTime += timingArray[i]
        }
        // slot 7 accumulates vibration milliseconds
        EnergyTracker.counters.addAndGet(7, activeTime)

    }

    @JvmStatic
    fun playDeploy() {
        SoundManager.playSound("deploy", "sfx.lamp_lit") { ToneSynth.deploy() }
        // A single 10 ms slot at 0.8, which is amplitude 204.
        vibrate(LabelKind.IMPORTANT, listOf(
                TiltSegmentEnd(0.0, 0.8, 0.8)
        ))
    }

    @JvmStatic
    fun playLink() {
        SoundManager.playSound("link", "sfx.link") { ToneSynth.link() }
        // Total 0.15 s in 16 slots: 0.7 at 0 ms and 0.9 at 120 ms, each for one slot.
        vibrate(LabelKind.IMPORTANT, listOf(
            TiltSegmentEnd(0.0, 0.7, 0.6),
            TiltSegmentEnd(0.12, 0.9, 0.9)
        ))
    }

    @JvmStatic
    fun playPickup() {
        SoundManager.playSound("pickup", "sfx.parcel_drop") { ToneSynth.pickup() }
        vibrate(LabelKind.IMPORTANT, listOf(
            TiltSegmentEnd(0.0, 0.5, 0.4),
            TiltSegmentEnd(0.10, 0.7, 0.8),
            TiltSegmentEnd(0.18, 0.8, 1.0)
        ))
    }

    @JvmStatic
    fun playRejected() {
        SoundManager.playSound("rejected") { ToneSynth.rejected() }
        vibrate(LabelKind.IMPORTANT, listOf(
            TiltSegmentEnd(0.0, 0.6, 0.6),
            TiltSegmentEnd(0.12, 0.4, 0.4)
        ))
    }

    @JvmStatic
    fun playError() {
        SoundManager.playSound("error") { ToneSynth.error() }
        // Pulses at 0 and 100 ms at 0.8; the TiltSegmentStart adds 0.4 from 110 to 220 ms, and the
        // pulse at 100 ms outranks it there.
        vibrate(LabelKind.IMPORTANT, listOf(
            TiltSegmentEnd(0.0, 0.8, 0.9),
            TiltSegmentEnd(0.1, 0.8, 0.9),
            TiltSegmentStart(0.1, 0.12, 0.5)
        ))
    }

    @JvmStatic
    fun playLevelUp() {
        SoundManager.playSound("levelUp", "sfx.level_up") { ToneSynth.levelUp() }
        // The script runs to 1.0 s; the curve ramps from 1 at 0.4 s to 0 at 1.0 s, so the 0.56
        // tail is 0.28 at 0.7 s.
        vibrate(LabelKind.IMPORTANT, listOf(
            TiltSegmentEnd(0.0, 0.4, 0.3),
            TiltSegmentEnd(0.10, 0.6, 0.5),
            TiltSegmentEnd(0.20, 0.8, 0.7),
            TiltSegmentEnd(0.30, 1.0, 1.0),
            TiltSegmentStart(0.4, 0.6, 0.7)
        ), buildCurve(0.4, 1.0))
    }

    @JvmStatic
    fun playRecharge() {
        SoundManager.playSound("recharge", "sfx.recharge") { ToneSynth.recharge() }
        // A 0.48 level for 300 ms, scaled from 0.2 up to 1.0 by the curve, e.g. 0.288 at 150 ms.
        vibrate(LabelKind.IMPORTANT, listOf(
            TiltSegmentStart(0.0, 0.3, 0.6)
        ), Curve(listOf(
            0.0 to 0.2,
            0.3 to 1.0
        )))
    }

    @JvmStatic
    fun playFire(intensity: Double) {
        val clamped = intensity.coerceIn(0.0, 1.0).toFloat()
        val maxed = intensity >= 0.7
        // Volume runs from 0.45 to 1.0, e.g. intensity 0.5 gives 0.725.
        val volume = 0.45f + 0.55f * clamped
        SoundManager.playSound(
            if (maxed) "fireCrack" else "fire",
            "sfx.strike_release",
            volume
        ) { ToneSynth.fire(maxed) }
        val script = mutableListOf<Segment>(
            TiltSegmentEnd(0.0, 0.6 + 0.4 * intensity.coerceIn(0.0, 1.0), 0.4),
            TiltSegmentStart(0.0, 0.22, 0.5 + 0.5 * intensity.coerceIn(0.0, 1.0))
        )
        // At 0.7 and above, the sound switches to fireCrack and a full-strength pulse is added at
        // 60 ms.
        if (intensity >= 0.7) {
            script.add(TiltSegmentEnd(0.06, 1.0, 1.0))
        }
        // The curve falls linearly from 1 at 0 s to 0 at 0.22 s, fading the whole script out by
        // the end of its TiltSegmentStart.
        vibrate(LabelKind.IMPORTANT, script, buildCurve(0.0, 0.22))
    }

    @JvmStatic
    fun playGlyph(primary: Boolean) {
        if (primary) {
            // Primary ticks are two one-slot pulses; secondary ticks are two three-slot pulses at
            // 0.4 and 0.3.
            vibrate(LabelKind.GLYPH, listOf(
                TiltSegmentEnd(0.0, 0.7, 0.9),
                TiltSegmentEnd(0.07, 0.5, 1.0)
            ))
        } else {
            vibrate(LabelKind.GLYPH, listOf(
                TiltSegmentEnd(0.0, 0.4, 0.3),
                TiltSegmentEnd(0.10, 0.3, 0.3)
            ))
        }
    }

    @JvmStatic
    fun playSoftTap() {
        vibrate(LabelKind.IMPORTANT, listOf(
            TiltSegmentEnd(0.0, 0.35, 0.9)
        ))
    }

    @JvmStatic
    fun playAmbientTap() {
        vibrate(LabelKind.AMBIENT, listOf(
            TiltSegmentEnd(0.0, 0.45, 0.7)
        ))
    }

    @JvmStatic
    fun playAmbientPulse() {
        // One 10 ms slot at 0.35, amplitude 89; without amplitude control 0.35 is above 0.25 and
        // plays at full strength.
        vibrate(LabelKind.AMBIENT, listOf(
            TiltSegmentEnd(0.0, 0.35, 0.9)
        ))
    }

    @JvmStatic
    fun playAmbientRamp() {
        vibrate(LabelKind.AMBIENT, listOf(
            TiltSegmentEnd(0.0, 0.4, 0.5),
            TiltSegmentEnd(0.05, 0.5, 0.6),
            TiltSegmentEnd(0.10, 0.6, 0.7)
        ))
    }

    @JvmStatic
    fun playGlyphNode(view: View?) {
        // The sound is attempted before the level check, so it plays even when glyph haptics are
        // blocked.
        SoundManager.tryPlayIfReady("sfx.glyph_node", 1.0f)
        if (!isAllowed(LabelKind.GLYPH)) return
        val now = android.os.SystemClock.uptimeMillis()
        // Ticks are spaced at least 25 ms apart, e.g. last at 1000 and a call at 1010 schedules
        // one for 1025, and a call at 1012 schedules one for 1050.
        val target = maxOf(now, lastGlyphTime + 25)
        if (target == now) {
            lastGlyphTime = now
            performView(view)
            return
        }
        // When four ticks are already waiting, further calls are dropped and lastGlyphTime is left
        // unchanged.
        if (pendingGlyphs >= 4) return
        pendingGlyphs += 1
        lastGlyphTime = target
        val runnable = Runnable {
            pendingGlyphs = (pendingGlyphs - 1).coerceAtLeast(0)
            performView(view)
        }
        handler.value.postAtTime(runnable, target)
    }

    @JvmStatic
    fun playAmbientView(view: View?) {
        if (!isAllowed(LabelKind.AMBIENT)) return
        performView(view)
    }

    private fun performView(view: View?) {
        // The view's own CLOCK_TICK feedback is tried first; the vibrator is used only when that
        // is not performed and the SDK is Q or newer.
        if (view?.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK) == true) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                vibrator.value?.vibrate(HapticEffects.defaultEffect())
            } catch (_: Throwable) {
            }
        }
    }

    @JvmField
    var lastAmplitude = -1
    private var lastAmplitudeTime = 0L

    @JvmStatic
    fun updateAmplitude(envelope: Double) {
        // The sound intensity is updated even when active is false.
        SoundManager.setIntensity(envelope)
        if (!active) return
        val vib = vibrator.value ?: return
        val clamped = envelope.coerceIn(0.0, 1.0)
        val mapped = clamped * 0.88 + 0.12
        // The envelope is lifted to a 0.12 floor and scaled by 0.7, e.g. 0.5 → 100 and 0 → 21.
        val target = (mapped * 0.7 * 255).roundToInt()
        val amplitude = target.coerceIn(1, 255)
        val now = android.os.SystemClock.uptimeMillis()
        // The first call always plays; after that the new amplitude must differ by at least 12 and
        // come at least 100 ms after the last change.
        if (lastAmplitude < 0 || (abs(amplitude - lastAmplitude) >= 12 && now - lastAmplitudeTime >= 100)) {
            lastAmplitude = amplitude
            lastAmplitudeTime = now
            if (vibrationStart == 0L) vibrationStart = now
            try {
                val useAmplitude = vibrator.value?.hasAmplitudeControl() == true
                vib.vibrate(
                        VibrationEffect.createOneShot(
                                30_000L,
                                if (useAmplitude) amplitude else VibrationEffect.DEFAULT_AMPLITUDE
                        )
                )
            } catch (_: Throwable) {
            }
        }
    }

    @JvmStatic
    fun stop() {
        // stopCount and SoundManager.looping are updated on every call, even when nothing is
        // active.
        stopCount += 1
        SoundManager.looping = false
        if (!active) return
        active = false
        try {
            vibrator.value?.cancel()
        } catch (_: Throwable) {
        }
        if (vibrationStart > 0L) {
            val duration = android.os.SystemClock.uptimeMillis() - vibrationStart
            EnergyTracker.counters.addAndGet(7, duration)
        }
        vibrationStart = 0L
    }

    /**
     * E.g. (0.4, 1.0) gives points (0,1),(0.4,1),(1.0,0),(1.01,1). With attackEnd 0 the second
     * point is left out, and the value jumps back to 1 just after releaseStart.
     */
    private fun buildCurve(attackEnd: Double, releaseStart: Double): Curve {
        val points = mutableListOf<Pair<Double, Double>>(0.0 to 1.0)
        if (attackEnd > 0.0) {
            points.add(attackEnd to 1.0)
        }
        points.addAll(listOf(
            releaseStart to 0.0,
            releaseStart + 0.01 to 1.0
        ))
        return Curve(points)
    }

    var spareTimestamp = 0L
    /**
     * Counts every call to stop, whether or not anything was active.
     */
    @JvmField
    var stopCount = 0
    // The same calls under the names other callers use.

    /** The chosen level, as levelState. */
    @JvmField
    val state: MutableState<HapticsLevel> = levelState

    /**
     * The same MutableState instance as levelState, so a write through any alias is seen by all of
     * them.
     */
    @JvmField
    val level: MutableState<HapticsLevel> = levelState

    /**
     * Unlike vibrate, eventCurve has no default here, so callers must pass it or null.
     */
    fun play(kind: LabelKind, script: List<Segment>, eventCurve: Curve?) = vibrate(kind, script, eventCurve)

    fun playPattern(kind: LabelKind, script: List<Segment>, eventCurve: Curve?) = vibrate(kind, script, eventCurve)

    /** A curve that holds 1 until attackEnd and falls to 0 at releaseStart; see buildCurve. */
    fun envelope(attackEnd: Double, releaseStart: Double): Curve = buildCurve(attackEnd, releaseStart)

    @JvmStatic
    fun triggerAmbientFeedback() = playAmbientTap()

    @JvmField
    val feedbackLocal: MutableState<HapticsLevel> = levelState

    /** A light tick, e.g. per revealed character of a redeemed code. */
    fun tick() = playAmbientTap()

    /** The soft tap of a tapped control. */
    @JvmStatic
    fun toggle() = playSoftTap()

    fun click() = playSoftTap()

    fun playTap() = playSoftTap()

    fun playSafe() = playSoftTap()

    fun confirm() = playSoftTap()

    fun performLongPress() = playSoftTap()

    /** The main-thread handler the haptics timers run on. */
    fun timerHandler(): Handler = handler.value

    /** Whether the chosen level lets vibrations of this kind through. */
    fun allows(kind: LabelKind): Boolean = isAllowed(kind)
}
