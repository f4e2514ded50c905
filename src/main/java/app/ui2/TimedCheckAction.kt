/*
 * Handles a press: after the first touch it vibrates and pulses the runner animation while a
 * watcher runs for up to 400 ms. It then calls the success or failure callback and starts a
 * closing animation on runner.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TimedCheckAction(val scope: CoroutineScope,
                       val runner: Animatable<Float, AnimationVector1D>,
                       val threshold: Float,
                       val onSuccess: MutableState<() -> Unit>,
                       val onFailure: MutableState<() -> Unit>) {
    suspend fun AwaitPointerEventScope.run() {
        // Consuming the down marks it as handled for other pointer handlers.
        val frame = awaitFirstDown(); frame.consume()
        Haptics.vibrate(LabelKind.IMPORTANT, listOf(TiltSegmentEnd(0.0, 0.45, 0.7)), null)
        val job = scope.launch(block = PulseAnimation(runner))
        val watcher = ActiveSessionWatcher(frame, threshold)
        // A null result means the 400 ms window ran out.
        val result = withTimeoutOrNull(400L, watcher) as Boolean?
        job.cancel()
        // Only a timeout counts as success; any non-null watcher result calls onFailure. The
        // callbacks are read from their states at this moment.
        if (result == null) { Haptics.playSoftTap(); onSuccess.value() } else onFailure.value()
        scope.launch(block = FloatAnimationCoroutine(runner))
    }
}
