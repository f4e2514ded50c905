/*
 * Routes one input through a branch picked by kind. Kind 0 passes the value on as a String. Kinds
 * 2 and 3 wrap the String in a SemanticsAction tagged 7 or 8. Kind 4 passes the top edge of the
 * node's bounds relative to its root layout. Any other kind passes the window bounds. Kind 1 never
 * calls the callback and returns a DisposeHandle built from it instead.
 */
package app.ui2

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates
import effects.DisposeHandle
import androidx.compose.ui.layout.boundsInWindow

// Adapts a single callback to several call sites; kind selects the adaptation.
class CallbackRouter(
    val kind: Int,
    val callback: Function1<Any, Any?>?
) : Function1<Any, Any?> {

    override fun invoke(p1: Any): Any {
        when (kind) {
            0 -> {
                // A non-String input throws ClassCastException here, and a null callback throws on
                // the !! assertion.
                callback!!.invoke(p1 as String)
                return Unit
            }
            1 -> {
                p1 as DisposableEffectScope
                return DisposeHandle(17, callback)
            }
            2 -> {
                val s1 = p1 as String
                val s2 = SemanticsAction(s1, 7)
                callback!!.invoke(s2)
                return Unit
            }
            3 -> {
                val s1 = p1 as String
                val s2 = SemanticsAction(s1, 8)
                callback!!.invoke(s2)
                return Unit
            }
            4 -> {
                val scope = p1 as LayoutCoordinates
                val ctx = callback
                // Unlike kinds 0, 2, 3 and the default, this branch skips a null callback rather
                // than throwing, and still returns Unit.
                if (ctx != null) {
                    val root = scope.findRootCoordinates()
                    // With clipping on, the box is cut to the visible area, so top is the clipped
                    // node's offset from the root's top edge.
                    val bounds = root.localBoundingBoxOf(scope, true)
                    val rect = bounds.top
                    ctx(rect)
                }
                return Unit
            }
            else -> {
                val scope = p1 as LayoutCoordinates
                val result5 = scope.boundsInWindow()
                callback!!.invoke(result5)
                return Unit
            }
        }
    }
}
