/*
 * Works as a per-frame callback that eases a level toward targetLevel and throttles how often
 * state is published. It also drives a wandering drift direction, set relative to a
 * spring-smoothed compass heading, which scrolls three wrapped layer offsets. The Ref holders and
 * WobbleState carry everything from one frame to the next. Each update writes spaceLevel and
 * timeState and posts a new WobbleFrame to spaceState.
 */
package app.ui2

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import java.lang.Math.rint
import kotlin.random.Random

class WaveSimulation(
    private val lastSimTime: Ref.LongRef,
    private val targetLevel: Float,
    private val smoothLevel: Ref.FloatRef,
    private val lastStateUpdate: Ref.LongRef,
    private val wobbleLevels: WobbleState,
    private val spaceLevel: MutableFloatState,
    private val timeState: MutableFloatState,
    private val spaceState: MutableState<WobbleFrame?>
) : (Long) -> Unit {

    override operator fun invoke(frameTimeNanos: Long) {
        val frameTime = frameTimeNanos
        // The first frame (lastSimTime 0) gets dt 0. Later gaps are capped at 0.1 s, so a stalled
        // frame cannot make the level jump.
        val dt = if (lastSimTime.element == 0L) 0.0 else
            Math.min(0.1, ((frameTime - lastSimTime.element).toDouble()) / 1_000_000_000.0)
        lastSimTime.element = frameTime
        val current = smoothLevel.element
        // Rising uses a faster time constant than falling. At dt 0.016 s, a rise closes about 7%
        // of the gap, since 1 - e^(-0.016/0.22) ≈ 0.07.
        val tau = if (targetLevel > current) 0.22 else 0.35
        smoothLevel.element = current + ((1.0 - Math.exp(-dt / tau)) * (targetLevel - current).toDouble()).toFloat()
        // Snaps to the target once within 0.002, so the level settles exactly.
        if (Math.abs(targetLevel - smoothLevel.element) < 0.002f) smoothLevel.element = targetLevel

        val pushMinMs: Long = if (targetLevel >= 0.55f) 0L else 33L
        // Below level 0.55, updates are published at most every 31 ms (33 ms minus 2 ms slack). At
        // 0.55 and above the threshold is -2 ms, so every frame passes.
        if (frameTime - lastStateUpdate.element < (pushMinMs * 1_000_000L) - 2_000_000L) return
        lastStateUpdate.element = frameTime

        spaceLevel.floatValue = smoothLevel.element
        // Milliseconds modulo 100000, expressed in seconds, so timeState wraps every 100 s.
        timeState.floatValue = (frameTime / 1_000_000L % 100_000L).toFloat() / 1_000f

        val time = frameTime.toDouble() / 1_000_000_000.0
        val level = smoothLevel.element.toDouble()
        val raw = CompassSensor.heading

        // Dynamic angular spring model
        val previous = wobbleLevels.previousTime
        // A negative previousTime means there was no earlier frame, so the step is zero.
        val dtSim = if (previous < 0.0) 0.0 else
            Math.min(0.1, Math.max(0.0, time - previous))
        wobbleLevels.previousTime = time

        // When nextTargetChangeTime is 0 or the segment has run its length, the current blended
        // angle and stretch become the new start values. A new angle target is then set
        // randomIn(20, 90) degrees to a random side, along with a new stretch target and segment
        // length.
        if (wobbleLevels.nextTargetChangeTime == 0.0 || time - wobbleLevels.kickSpikePhase >= wobbleLevels.nextTargetChangeTime) {
            val fraction = if (wobbleLevels.nextTargetChangeTime == 0.0) 1.0 else IntegrityHelper.clampUnit((time - wobbleLevels.kickSpikePhase) / wobbleLevels.nextTargetChangeTime)
            val startPhase = wobbleLevels.wave2Phase
            wobbleLevels.wave2Phase = (wobbleLevels.phaseX - startPhase) * fraction + startPhase
            val startScale = wobbleLevels.noiseScale
            wobbleLevels.noiseScale = (wobbleLevels.phaseY - startScale) * fraction + startScale
            val nextMagnitude = IntegrityHelper.randomIn(20.0, 90.0)
            wobbleLevels.phaseX = (if (Random.nextBoolean()) 1.0 else -1.0) * nextMagnitude + wobbleLevels.wave2Phase
            wobbleLevels.phaseY = IntegrityHelper.randomIn(0.55, 1.0)
            wobbleLevels.kickSpikePhase = time
            wobbleLevels.nextTargetChangeTime = IntegrityHelper.randomIn(4.0, 12.0)
        }

        // Angle and stretch blend linearly from start to target. For example, step 0.5 between 10°
        // and 50° gives 30°.
        val tickFraction = (time - wobbleLevels.kickSpikePhase) / wobbleLevels.nextTargetChangeTime
        val step = IntegrityHelper.clampUnit(tickFraction)
        var springAngle = (wobbleLevels.phaseX - wobbleLevels.wave2Phase) * step + wobbleLevels.wave2Phase
        var springStretch = (wobbleLevels.phaseY - wobbleLevels.noiseScale) * step + wobbleLevels.noiseScale

        // With no kick running, randomize fires with probability dtSim/9 per frame, which averages
        // about once every 9 s.
        if (wobbleLevels.targetLevel < 0.0 && dtSim > 0.0) {
            val forcedTime = dtSim / 9.0
            if (Random.nextDouble() < forcedTime) wobbleLevels.randomize(time)
        }

        // Math.abs of NaN or infinity exceeds Double.MAX_VALUE, so only finite headings are used.
        if (raw != null && Math.abs(raw) <= 1.7976931348623157E308) {
            val measured = raw
            // The first valid reading seeds both the smoothed heading and the jump reference.
            if (wobbleLevels.previousValue.isNaN()) {
                wobbleLevels.previousValue = measured
                wobbleLevels.lastAngle = measured
                wobbleLevels.offsetValue = time
            } else {
                val deltaSmall = measured - wobbleLevels.previousValue
                // Unwraps the reading to within 180° of previousValue. For example, previous 350
                // and measured 10 give 370, so the spring never turns the long way.
                val deltaWrapped = deltaSmall - 360.0 * rint(deltaSmall / 360.0) + wobbleLevels.previousValue
                val deltaVelocity = wobbleLevels.momentum
                // Damped spring: acceleration is 25 times the error minus 7.5 times the velocity.
                // Velocity is updated first, then position moves using the new velocity.
                wobbleLevels.momentum = deltaVelocity + ((deltaWrapped - wobbleLevels.previousValue) * 25.0 - deltaVelocity * 7.5) * dtSim
                wobbleLevels.previousValue += wobbleLevels.momentum * dtSim
                val deltaWrapped2 = measured - wobbleLevels.lastAngle
                // A wrapped change over 45° from lastAngle counts as a sudden turn and can start a
                // kick. Otherwise the reference refreshes every 0.5 s, so slow turns never add up
                // to a jump.
                if (Math.abs(deltaWrapped2 - 360.0 * rint(deltaWrapped2 / 360.0)) > 45.0) {
                    if (wobbleLevels.targetLevel < 0.0) wobbleLevels.randomize(time)
                    wobbleLevels.lastAngle = measured
                    wobbleLevels.offsetValue = time
                } else if (time - wobbleLevels.offsetValue > 0.5) {
                    wobbleLevels.lastAngle = measured
                    wobbleLevels.offsetValue = time
                }
            }
        }

        // Here targetLevel holds a kick's start time and -1 means none. A half-sine envelope over
        // scale seconds peaks midway, adding amplitude to the angle and multiplying stretch by 1 +
        // speedA × envelope.
        if (wobbleLevels.targetLevel >= 0.0) {
            val impact = (time - wobbleLevels.targetLevel) / wobbleLevels.scale
            if (impact >= 1.0) {
                wobbleLevels.targetLevel = -1.0
            } else {
                val envelope = Math.sin(impact * 3.141592653589793)
                springStretch *= 1.0 + wobbleLevels.speedA * envelope
                springAngle += wobbleLevels.amplitude * envelope
            }
        }

        // The drift angle is taken relative to the smoothed heading, which counts as 0 until a
        // reading arrives. Because cos is negated, 0° gives (0, -1).
        val keepUp = if (wobbleLevels.previousValue.isNaN()) 0.0 else wobbleLevels.previousValue
        val radians = (springAngle - keepUp) * 3.141592653589793 / 180.0
        val sin = Math.sin(radians)
        val cos = -Math.cos(radians)
        val levelT = IntegrityHelper.clampUnit((level - 0.05) / 0.95)
        // Speed runs from 14 at level 0.05 up to 240 at level 1, before scaling by stretch.
        val speedMul = (levelT * 226.0 + 14.0) * springStretch * 1.0

        val overflow = wobbleLevels.overflowComboCount
        // Each of the three layers moves against the direction at its SCALE_STEPS rate. A
        // floor-based modulo wraps it into [0, LEVEL_LIMITS[i] × 1024) even when the step goes
        // negative.
        for (i in 0 until 3) {
            val anchorPx = WobbleState.LEVEL_LIMITS[i] * 1024
            val nextX = overflow[i * 2] - sin * speedMul * WobbleState.SCALE_STEPS[i] * dtSim
            val nextY = overflow[i * 2 + 1] - cos * speedMul * WobbleState.SCALE_STEPS[i] * dtSim
            overflow[i * 2] = nextX - Math.floor(nextX / anchorPx) * anchorPx
            overflow[i * 2 + 1] = nextY - Math.floor(nextY / anchorPx) * anchorPx
        }

        // The shape value reaches 1 at level 0.9, ahead of levelT, which reaches 1 at level 1.
        val nextShape = IntegrityHelper.clampUnit((level - 0.05) / 0.85)
        // Speed is normalised by 240 and capped at 1, and the six offsets are copied into a new
        // FloatArray for each published frame.
        spaceState.value = WobbleFrame(
            sin.toFloat(),
            cos.toFloat(),
            Math.min(1.0, speedMul / 240.0).toFloat(),
            nextShape.toFloat(),
            FloatArray(6) { i -> wobbleLevels.overflowComboCount[i].toFloat() }
        )
    }
}
