/*
 * Renders one line of animated text, in the custom color when useCustomColor is set, otherwise in
 * the theme's secondary text color at 60% alpha.
 */
package app.ui2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class AnimatedTextLambda(
    private val useCustomColor: Boolean,
    private val customColor: Color,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, v: String) {
        val color = if (useCustomColor) customColor else ThemeColors.currentTheme().textSecondary.copy(alpha = 0.6f)
        Theme.styledText(
            v, 20, color, true,
            maxLines = 1, fillWidth = true,
        )
    }
}
