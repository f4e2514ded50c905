/*
 * Handles one press gesture. On the first touch it plays a haptic pulse and launches a show
 * animation, then follows that pointer until release, loss, or movement beyond threshold. If the
 * flag shared with that animation job is still unset, the job is cancelled and, for a clean
 * release, the press duration picks a callback. A progress animation is launched at the end in
 * every case.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ProximityWatcher(
    private val context: CoroutineScope,
    private val threshold: Float,
    private val timeoutMs: Int?,
    private val minDuration: Int,
    private val source: Animatable<Float, AnimationVector1D>,
    private val loadingState: MutableState<Any>,
    private val progressState: MutableState<Any>,
    private val errorState: MutableState<(() -> Unit)?>,
    private val shortCallback: MutableState<(() -> Unit)?>,
    private val longCallback: MutableState<(() -> Unit)?>
) {
    suspend operator fun AwaitPointerEventScope.invoke() {
        // By default this waits for a down event that no other handler has consumed.
        val frameInfo = awaitFirstDown()
        val startMs = frameInfo.uptimeMillis
        val flagHolder = Ref.BooleanRef()
        HapticPresets.play(HapticImportance.IMPORTANT, listOf(HapticPulse(0.0, 0.45, 0.7)), null)
        val jobLaunch = context.launch(
            block = AnimateShowCoroutine(source, minDuration, flagHolder, loadingState, progressState, errorState)
        )
        // Set when the pointer is lost or moves farther than the threshold before release
        var cancelled = false
        var jCurrentTimeMillis = startMs
        while (true) {
            val event = awaitPointerEvent(PointerEventPass.Main)
            // Only the change with the first pointer's id counts, so other fingers are ignored.
            val frameInfo2 = event.changes.firstOrNull { it.id == frameInfo.id }
            // Distance is measured from the first down position, not the last event. With
            // threshold 20, a move of (12, 16) is exactly 20, so tracking continues.
            if (frameInfo2 == null || (frameInfo2.position - frameInfo.position).getDistance() > threshold) {
                cancelled = true
                break
            }
            if (frameInfo2.pressed) {
                continue
            }
            // The release is marked consumed so that handlers checking consumption skip it.
            frameInfo2.consume()
            jCurrentTimeMillis = frameInfo2.uptimeMillis
            break
        }
        // If the shared flag is already set, the job is left running and no callback fires.
        if (!flagHolder.element) {
            jobLaunch.cancel()
            if (!cancelled) {
                // For example, with timeoutMs 300 and minDuration 800: a 200ms press runs the
                // short callback, and a 500ms press runs the long callback or the error callback
                // depending on the loading state. A press of 800ms or more runs no callback.
                val j = jCurrentTimeMillis - startMs
                val num = timeoutMs
                if (num != null) {
                    if (j < num) {
                        val it = shortCallback.value
                        if (it != null) {
                            it.invoke()
                        }
                    } else if (j < minDuration) {
                        if (DialogUi.isActive(loadingState)) {
                            val it2 = longCallback.value
                            if (it2 != null) {
                                it2.invoke()
                            }
                        } else {
                            val it3 = errorState.value
                            if (it3 != null) {
                                it3.invoke()
                            }
                        }
                    }
                } else if (j < minDuration) {
                    val it4 = shortCallback.value
                    if (it4 != null) {
                        it4.invoke()
                    }
                }
            }
        }
        // Launched after every gesture, including cancelled or lost ones.
        context.launch(block = ProgressAnimateJob(source))
    }
}
