/*
 * Renders a horizontally paged strip of lamp cards whose scale, fractional position and extra
 * shift come from Animatable states, with dragging handled by handleSlotDrag. offsetState holds
 * the fractional slot index at the centre. Each card is moved by its distance from that index
 * times the container width, plus spacingState's shift. pointerInput restarts its gesture block
 * whenever selection, label, lamp, width or count changes.
 */
package app.ui2

import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import kotlinx.coroutines.CoroutineScope
import kotlin.math.abs
import kotlin.math.roundToInt

@Composable
fun LampSlotsContent(scaleState: Animatable<Float, AnimationVector1D>, label: String, lamp: EmissionMode, count: Int, slots: Int, holder: StateHolder2, scope: CoroutineScope, offsetState: Animatable<Float, AnimationVector1D>, spacingState: Animatable<Float, AnimationVector1D>, view: View, selectedState: MutableIntState, values: List<Int>, model: GameViewModel, seed: Long) {
    BoxWithConstraints {
        val density = LocalDensity.current.density
        // The width is converted to pixels because the offset below takes integer pixels. For
        // example, 360 dp at density 2.75 gives 990 px.
        val widthPx = maxWidth.value * density
        val height = maxHeight
        // Remembered so that the same tracker persists across recompositions during a drag.
        val velocityTracker = remember { VelocityTracker() }

        Box(
            Modifier
                .fillMaxSize()
                .scale(scaleState.value)
                .pointerInput(selectedState.intValue, label, lamp, widthPx, count) {
                    handleSlotDrag(velocityTracker, widthPx, count, scope, selectedState, lamp, slots, holder, scaleState, offsetState, spacingState, view)
                }
        ) {
            // The range includes count itself, so values is read at index count whenever that slot
            // lies near offsetState.
            for (index in 0..count) {
                val distFromCenter = index.toFloat() - offsetState.value
                val translatePx = distFromCenter * widthPx
                // For example, offset 0.5, index 1, width 990 px and spacing 0 give a distance of
                // 0.5 and a shift of 495 px to the right.
                val translationX = (spacingState.value + translatePx).roundToInt()

                // With offset 0.5, indices 0 and 1 are 0.5 away and are composed, while index 2 is
                // 1.5 away and is skipped.
                val distAbs = abs(index.toFloat() - offsetState.value)

                // Only the slots next to the current position are composed.
                if (distAbs > 1.2f) continue

                Box(
                    Modifier
                        .fillMaxSize()
                        .offset { IntOffset(translationX, 0) }
                        .semantics { selected = selectedState.intValue == index }
                ) {
                    LampCard(values[index], model, lamp, label, seed, holder, height)
                }
            }
        }
    }
}
