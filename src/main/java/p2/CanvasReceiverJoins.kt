package p2

import androidx.compose.ui.graphics.drawscope.DrawScope

// The receiver check of a Java Canvas block, under the name the blocks call it by.
object a_2 {
    /** The width of the canvas that [scope] draws on ([name] names the receiver for the check). */
    @JvmStatic
    fun b(scope: DrawScope?, name: String): Float {
        requireNotNull(scope) { name }
        return scope.size.width
    }

    /** Steps [counter] on by [step]. */
    @JvmStatic
    fun w(counter: androidx.compose.runtime.MutableIntState, step: Int) {
        counter.intValue += step
    }
}
