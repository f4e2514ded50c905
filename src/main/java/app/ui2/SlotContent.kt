/*
 * Supplies three composable content lambdas for a slot. A small badge and a hint overlay run in an
 * AnimatedVisibilityScope, and a one-line title sizes its font to the available width. The badge
 * and the animated hand canvas clear their semantics, so accessibility services skip them. All
 * three take colors from ThemeColors.currentTheme().
 */
package app.ui2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * The badge sits on the theme background at 75% opacity, with 5 by 2 dp padding.
 */
fun slotBadgeContent(text: String?): @Composable AnimatedVisibilityScope.() -> Unit = {
    val color = ThemeColors.currentTheme().highlight
    val modifier = Modifier
        .background(ThemeColors.currentTheme().background.copy(alpha = 0.75f))
        .padding(horizontal = 5.dp, vertical = 2.dp)
    UiText(
        text,
        size = 11,
        color = color,
        modifier = modifier.clearAndSetSemantics { },
        maxLines = 1,
    )
}

fun slotHintContent(text: String?): @Composable AnimatedVisibilityScope.() -> Unit = {
    // keeps showing the last text while the hint animates out
    val shown = remember { arrayOf("") }
    if (text != null) {
        // remember keeps the same array across recompositions. Writing into it does not trigger
        // recomposition; the new value shows on the next one.
        shown[0] = text
    }
    val transition = rememberInfiniteTransition("ghost")
    val lead = transition.animateFloat(
        initialValue = 0f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(keyframes<Float> { ghostLead() }, RepeatMode.Restart),
        label = "lead",
    )
    val press = transition.animateFloat(
        initialValue = 1f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(keyframes<Float> { ghostPress() }, RepeatMode.Restart),
        label = "press",
    )
    Box(Modifier.fillMaxSize()) {
        Canvas(Modifier.fillMaxSize().clearAndSetSemantics { }) {
            // The animated values are read inside the draw block, so each frame only redraws the
            // canvas.
            drawGhostHand(lead.value, press.value)
        }
        val edge = 24.dp
        // The card sits 64 dp below the top (40 plus the 24 dp edge) with 24 dp side insets and is
        // at most 320 dp wide. Its backdrop is 85% opaque in dark mode and 70% otherwise.
        Box(
            Modifier
                .align(Alignment.TopCenter)
                .offset(y = 40.dp + edge)
                .padding(horizontal = edge)
                .widthIn(max = 320.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(
                    ThemeColors.currentTheme().background.copy(alpha = if (ThemeMode.isDark()) 0.85f else 0.7f),
                )
                .padding(horizontal = 10.dp, vertical = 8.dp),
        ) {
            UiText(
                shown[0],
                size = 12,
                color = ThemeColors.currentTheme().accent,
                fill = true,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * fitFontSize gets the text, the maxWidth from BoxWithConstraints, 14f and the density's font
 * scale. The result sets the size of this single centered line.
 */
fun slotTitleContent(text: String?): @Composable BoxWithConstraintsScope.() -> Unit = {
    val width = maxWidth
    val fontScale = LocalDensity.current.fontScale
    UiText(
        text,
        size = fitFontSize(text, width, 14f, fontScale),
        color = ThemeColors.currentTheme().accent,
        fill = true,
        maxLines = 1,
        textAlign = TextAlign.Center,
    )
}
