/*
 * Compose content lambda that draws the item list for a glyph. It prefers the glyph given to the
 * constructor and falls back to the one held in the state.
 */
package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class AnimatedVisibilityRenderer(
    private val content: CommandGlyph?,
    private val visibleState: MutableState<Any?>,
    private val items: List<*>,
    private val duration: Float,
) : Function3<AnimatedScope, Composer, Int, Unit> {
    override fun invoke(
        AnimatedScope: AnimatedScope,
        c: Composer,
        i: Int,
    ) {
        val resolvedContent: CommandGlyph? =
            content ?: (visibleState.value as CommandGlyph?)
        // Nothing is drawn when both sources are null.
        if (resolvedContent != null) {
            GameScreens3.renderItems(resolvedContent, items, duration, c, 0)
        }
    }
}
