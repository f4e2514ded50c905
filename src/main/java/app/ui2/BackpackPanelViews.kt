package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Composables that BackpackPanel uses and no file declared.

/** Whether a block plays its entry animation ([PLAY]) or shows at once ([NONE]). */
enum class GlitchAnim { NONE, PLAY }

/** Shows [content]; with [GlitchAnim.PLAY] it flickers in over 220 ms when it first appears. */
@Composable
fun AvatarEntryAnim(anim: GlitchAnim, content: @Composable () -> Unit) {
    val shown = remember { Animatable(if (anim == GlitchAnim.PLAY) 0f else 1f) }
    LaunchedEffect(anim) {
        if (anim == GlitchAnim.PLAY) {
            shown.animateTo(0.6f, tween(60))
            shown.animateTo(0.2f, tween(40))
            shown.animateTo(1f, tween(120))
        }
    }
    Box(Modifier.graphicsLayer { alpha = shown.value }) { content() }
}

/**
 * One gizmo of the backpack grid: a square cell with the item's short name in its rarity colour,
 * outlined when [selected]. A tap picks it, a tap on the picked one clears the pick.
 */
@Composable
fun ChipRow(id: String, selected: Boolean, onSelect: (String?) -> Unit, enabled: Boolean = true, scope: CoroutineScope? = null) {
    val info = ItemInfo(id)
    val color = info.color
    Box(
        Modifier.size(Dimens.ICON_SIZE.dp)
            .background(color.copy(alpha = if (selected) 0.18f else 0.06f), RectangleShape)
            .border(if (selected) 2.dp else 1.dp, color.copy(alpha = if (selected) 1f else 0.4f), RectangleShape)
            .clickable(enabled = enabled) {
                val pick = if (selected) null else id
                if (scope != null) scope.launch { Haptics.playAmbientTap() }
                onSelect(pick)
            }
            .padding(4.dp),
        contentAlignment = Alignment.Center,
    ) {
        Theme.styledText(Strings.itemTitle(info), 10, color, true, maxLines = 2)
    }
}

/** The label of the approve button, toggled while it sends (ActionLabelLambda index 2). */
object ToggleContent {
    val content: @Composable (Boolean) -> Unit = { sending ->
        Theme.styledText(
            if (sending) LocalizedText.localize("\u041e\u0422\u041f\u0420\u0410\u0412\u041b\u042f\u042e\u2026", "SENDING\u2026") else Strings.getApproveLabel(),
            13, ThemeColors.currentTheme().text, true,
        )
    }
}
