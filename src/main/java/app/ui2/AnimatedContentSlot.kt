/*
 * Provides the animated-content lambda that renders a submission screen for each ModSub key.
 */
package app.ui2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable

class AnimatedContentSlot(private val store: GameViewModel) {
    val content: @Composable AnimatedContentScope.(ModSub) -> Unit = { k ->
        GameScreens4.ModSubContent(store, k)
    }
}
