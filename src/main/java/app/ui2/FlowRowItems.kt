/*
 * Produces FlowRow content that shows each item as a tinted slot above its count, all driven by
 * one shared progress value. Items at or past revealedCount stay invisible and sit 14dp higher. As
 * progress runs from 0 to 1, every item shrinks, fades and slides left and down.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import java.util.ArrayList

@OptIn(ExperimentalLayoutApi::class)
fun FlowRowItems(
    items: ArrayList<ItemCount>,
    progress: Animatable<Float, AnimationVector1D>,
    revealedCount: MutableIntState,
    tint: Color
): @Composable FlowRowScope.() -> Unit = {
    items.forEachIndexed { index, cap ->
        val core = ItemInfo(cap.id)
        // Later items fly away slightly ahead of earlier ones
        val w = ((index * 0.04f + 1f) * progress.value).coerceAtMost(1f)
        // Only the first revealedCount items are shown, so raising the count reveals them in list
        // order; with w from above, index 5 at progress 0.5 gives w = 1.2 × 0.5 = 0.6, and index
        // 25 already reaches the cap of 1 at progress 0.5.
        val shown = index < revealedCount.intValue
        // At w = 0.6, scale and alpha are both 0.58; at w = 1, both are 0.3 and the item sits
        // 140dp left and 520dp lower.
        val s = 1f - w * 0.7f
        Column(
            Modifier
                .width(64.dp)
                .alpha(if (shown) 1f - w * 0.7f else 0f)
                .offset(x = (-140 * w).dp, y = (520 * w + (if (shown) 0 else -14)).dp)
                .scale(s, s),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The slot is drawn at a fixed 38 with no progress ring, tinted by the shared color.
            CapsuleSlots.ItemSlot(
                core = core,
                size = 38,
                fill = tint,
                progress = null
            )
            Theme.styledText("×${cap.count}", 11, core.displayColor(), true)
        }
    }
}
