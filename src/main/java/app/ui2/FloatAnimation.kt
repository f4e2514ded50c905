/*
 * Moves a float state toward a target, either by setting it at once or by running a WaveSimulation
 * callback on each frame of the coroutine's monotonic frame clock. Three Ref holders carry the
 * simulation's progress and timing from one frame to the next.
 */
package app.ui2

import androidx.compose.runtime.ExperimentalComposeApi
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.monotonicFrameClock
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref

class FloatAnimation(
    private val instant: Boolean,
    private val target: Float,
    private val value: MutableFloatState,
    private val owner: WobbleState,
    private val secondary: MutableFloatState,
    private val state: MutableState<WobbleFrame?>,
) {
    @OptIn(ExperimentalComposeApi::class)
    suspend fun animate() {
        // Instant mode writes the target directly and never waits on the frame clock.
        if (instant) {
            value.floatValue = target
        } else {
            // A new WaveSimulation is built every frame, but these holders live across frames, so
            // whatever it stores in them carries into the next frame.
            val inFlight = Ref.LongRef()
            val duration = Ref.LongRef()
            val progress = Ref.FloatRef()
            progress.element = value.floatValue
            // Step the simulation once per frame until it settles at a zero target
            while (true) {
                val current = progress.element
                // The loop ends only when progress equals the target and that target is zero. A
                // nonzero target keeps requesting frames until the coroutine is cancelled.
                if (current != target || target != 0.0f) {
                    val frame = WaveSimulation(
                        inFlight,
                        target,
                        progress,
                        duration,
                        owner,
                        value,
                        secondary,
                        state,
                    )
                    // Suspends until the next frame, then hands the frame time in nanoseconds to
                    // the simulation.
                    coroutineContext.monotonicFrameClock.withFrameNanos(frame)
                } else {
                    value.floatValue = current
                    return
                }
            }
        }
    }
}
