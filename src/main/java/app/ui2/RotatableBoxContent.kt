/*
 * Draws one of two composable bodies chosen by kind, casting arg0 to arg2 to the types that body
 * needs. Kind 0 fills a BoxWithConstraintsScope with a square canvas showing an image, driven by
 * offset and rotation states, plus a rotate button at the top end. Any other kind draws an up and
 * a down button that call ReorderAction, with index and total deciding which are enabled.
 */
package app.ui2

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.Alignment

class RotatableBoxContent(private val kind: Int, private val index: Int, private val total: Int, private val arg0: Any?, private val arg1: Any?, private val arg2: Any?) {
    @Composable
    operator fun invoke(receiver: Any?, changed: Int) {
        // Kind 0 needs receiver to be a BoxWithConstraintsScope and arg0, arg1, arg2 to be two
        // MutableStates and an ImageBitmap; other types throw ClassCastException.
        if (kind == 0) {
        val boxScope = receiver as BoxWithConstraintsScope
        // Квадрат по меньшей стороне; высота берётся с коэффициентом 0.92
        val sz = minOf(boxScope.maxWidth, boxScope.maxHeight * 0.92f)
        val sizePx = LocalDensity.current.density * sz.value
        val offsetState = arg0 as MutableState<*>
        val rotationState = arg1 as MutableState<*>
        val image = arg2 as ImageBitmap
        Canvas(
            modifier = Modifier.size(sz).pointerInput(index, total, sizePx, block = RotatePointerInput(index, total, sizePx, offsetState, rotationState, null)),
            onDraw = RotateDraw(index, total, image, rotationState),
        )
        IconActionButton(
            modifier = with(boxScope) { Modifier.align(Alignment.TopEnd) }.offset(y = (-4).dp).size(44.dp),
            label = LocalizedText.localize("Повернуть на 90°", "Rotate 90°"),
            onClick = StateActions(23, rotationState),
            icon = rotateButtonIcon,
        )
        } else {
        val scope = arg0 as CoroutineScope
        val reorderModel = arg1 as ReorderModel
        val reorderController = arg2 as ReorderController
        Column(verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.Start) {
        val cs = ThemeColors.currentTheme().content
        // With total 1 both buttons are disabled; the first item can only move down and the last
        // only up.
        val ca = index > 0
        SymbolButton(
            text = "▲",
            color = cs,
            enabled = ca,
            modifier = Modifier.size(48.dp).semantics(mergeDescendants = false, properties = SemanticsBlocks(23)),
            fontSize = 14,
            onClick = ReorderAction(0, scope, reorderModel, reorderController),
        )
        val cs2 = ThemeColors.currentTheme().content
        val cb = index < total - 1
        SymbolButton(
            text = "▼",
            color = cs2,
            enabled = cb,
            modifier = Modifier.size(48.dp).semantics(mergeDescendants = false, properties = SemanticsBlocks(24)),
            fontSize = 14,
            onClick = ReorderAction(1, scope, reorderModel, reorderController),
        )
        }
        }
    }
}
