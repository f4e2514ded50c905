/*
 * Installs drag detection on the pointer scope and routes drag start, drag end and movement to
 * three handlers, with the view model going to the drag handler.
 */
package app.ui2

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.input.pointer.PointerInputScope

class ComposeSetupJob(private val viewModel: GameViewModel) {

    suspend fun PointerInputScope.run() {
        detectDragGestures(
            onDragStart = OffsetHandler(18),
            onDragEnd = ActionHandler(8),
            onDrag = DragHandler(viewModel),
        )
    }
}
