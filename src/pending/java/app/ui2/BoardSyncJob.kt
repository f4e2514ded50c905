/*
 * Waits for tap gestures in this pointer input scope and hands each press, with its offset, the
 * coroutine scope and both states, to handleBoardPress.
 */
package app.ui2

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

suspend fun PointerInputScope.syncBoard(
    context: CoroutineScope, completedItemsState: MutableState<Set<String>?>,
    clearCounter: MutableState<Int>
) {
    detectTapGestures(onPress = { offset ->
        handleBoardPress(context, completedItemsState, clearCounter, offset)
    })
}
