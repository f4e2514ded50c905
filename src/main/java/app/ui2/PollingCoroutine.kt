/*
 * Suspends frame by frame, passing each frame to an ActionHandler, until the stop flag is set or
 * progress reaches 3.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import app.ui.ActionHandler
import kotlin.jvm.internal.Ref

suspend fun withFrameNanos(
    stopFlag: MutableState<Boolean>,
    progress: AnimatableFloat
) {
    val lastFrame = Ref.LongRef().apply { element = -1L }
    // Both conditions are checked once per frame, before each wait.
    while (!stopFlag.value && progress.value < 3.0f) {
        withFrameNanos(ActionHandler(lastFrame, 12, progress))
    }
}
