/*
 * Builds the content shown inside an AnimatedVisibility block: a full-width panel with 16 dp side
 * padding that runs a position callback after layout placement and routes pointer input to a
 * gesture handler built from the enter transition state.
 */
package app.ui2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp

class AnimatedVisibilityContent(private val slot: Int, private val spacing: Float, private val enterTransition: MutableState<Any?>, private val exitTransition: MutableState<Any?>, private val changeTransition: MutableState<Any?>) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // Recreated only when spacing changes; the exit and change transition states it also
        // receives are not remember keys.
        val positionCallback = remember(spacing) { RemainingValueCalc(spacing, exitTransition, changeTransition, 1) }
        val modifier: Modifier = Modifier
            .onGloballyPositioned { positionCallback() }
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
        // A new handler is built only when the enterTransition state object itself changes.
        val gestureHandler = remember(enterTransition) { PanelGestureHandler(enterTransition) }
        PanelContent(slot, 0, modifier.pointerInput(Unit, gestureHandler))
    }
}
