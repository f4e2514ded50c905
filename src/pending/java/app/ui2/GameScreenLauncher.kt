/*
 * Builds the board's pointer-input lambda, which gives each gesture to handleBoardGesture together
 * with the board's shared state holders, layout, scope and view model. The lambda captures these
 * references, so gestures read and write whichever holders were passed when it was built.
 */
package app.ui2

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import app.ui2.GameViewModel

/**
 * Pointer-input block for the board: hands every gesture to [handleBoardGesture].
 */
fun boardPointerInput(
    boardOffset: MutableState<*>,
    layout: BoardLayout,
    boardScale: MutableState<*>,
    cellSize: Float,
    dragStart: MutableState<*>,
    dragPosition: MutableState<*>,
    dragging: MutableState<*>,
    scope: CoroutineScope,
    pressedCell: MutableState<*>,
    hoveredCell: MutableState<*>,
    targetCell: MutableState<*>,
    movedItem: MutableState<*>,
    dropTarget: MutableState<*>,
    pendingMove: MutableState<*>,
    game: GameViewModel,
    menu: ItemMenu,
    menuOpen: MutableState<*>,
    feedback: BoardFeedback,
    highlight: MutableState<*>,
    popup: MutableState<*>,
    tooltip: MutableState<*>,
    items: List<*>,
    lastTap: MutableState<*>,
): suspend PointerInputScope.() -> Unit = {
    awaitEachGesture {
        // awaitEachGesture runs this once per gesture and waits for all pointers to lift before
        // the next. The arguments keep this function's parameter order.
        handleBoardGesture(
            boardOffset, layout, boardScale, cellSize, dragStart, dragPosition, dragging, scope,
            pressedCell, hoveredCell, targetCell, movedItem, dropTarget, pendingMove, game, menu,
            menuOpen, feedback, highlight, popup, tooltip, items, lastTap,
        )
    }
}
