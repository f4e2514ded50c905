/*
 * Wraps drag tracking for use in a pointer-input scope. It forwards the scope, three holder
 * objects, the tracked pointer and the slop to ScaleAnimator.trackDragOffset.
 */
package app.ui2

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange

internal class PointerDragCollector(
    private val startRef: kotlin.jvm.internal.u_2,
    private val anchorRef: kotlin.jvm.internal.z_2,
    private val pointerRef: kotlin.jvm.internal.u_2,
    private val pointer: PointerInputChange,
    private val slop: Float,
) {

    suspend fun run(scope: AwaitPointerEventScope): Boolean {
        ScaleAnimator.trackDragOffset(
            scope,
            startRef,
            anchorRef,
            pointerRef,
            pointer,
            slop,
        )
        // Always returns true once tracking returns, so the result does not tell a caller how
        // tracking ended.
        return true
    }
}
