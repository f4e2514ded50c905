package androidx.compose.ui.draw

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope

/** The renamed draw modifier of the Java composables. */
object a_2 {
    /** drawBehind(block). */
    @JvmStatic
    fun a(modifier: Modifier, block: Function1<DrawScope, Unit>): Modifier = modifier.drawBehind(block)
}
