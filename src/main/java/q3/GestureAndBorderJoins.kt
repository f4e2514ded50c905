@file:Suppress("ILLEGAL_RESTRICTED_SUSPENDING_FUNCTION_CALL")
package q3

import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputScope

/** Part of the renamed grab-bag q3.a_2: i(scope, handler) runs the handler for every gesture. */
object a_2 {
    suspend fun i(scope: PointerInputScope, handler: app.ui2.SyncTask2) = scope.awaitEachGesture { handler.run(this) }

    suspend fun i(scope: PointerInputScope, handler: app.ui2.FlagsHandler) = scope.awaitEachGesture { handler.run(this) }

    /** Runs [block] for every gesture of [scope] (awaitEachGesture). */
    suspend fun i(scope: PointerInputScope, block: suspend androidx.compose.ui.input.pointer.AwaitPointerEventScope.() -> Unit) = scope.awaitEachGesture(block)

    /** border(width, color, shape): [width] in dp, [color] packed. */
    @JvmStatic
    fun j(modifier: androidx.compose.ui.Modifier, width: Float, color: Long, shape: androidx.compose.ui.graphics.Shape): androidx.compose.ui.Modifier =
        modifier.border(androidx.compose.ui.unit.Dp(width), androidx.compose.ui.graphics.Color(color.toULong()), shape)
}
