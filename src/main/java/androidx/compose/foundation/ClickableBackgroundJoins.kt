package androidx.compose.foundation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

/** The renamed Modifier calls of this package (clickable, background ...), with their public forms. */
object a_2 {
    /**
     * clickable with the caller's [interactionSource], [onClickLabel] and [role]; [mask] marks the
     * defaulted arguments of the renamed form (enabled stays true, no indication is given).
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun g(modifier: Modifier, interactionSource: MutableInteractionSource?, onClickLabel: String?, role: Role?, onClick: () -> Unit, mask: Int): Modifier =
        modifier.clickable(interactionSource, null, true, onClickLabel, role, onClick)

    /** background(color, shape), the color packed. */
    @JvmStatic
    fun b(modifier: Modifier, color: Long, shape: androidx.compose.ui.graphics.Shape): Modifier =
        modifier.background(androidx.compose.ui.graphics.Color(color.toULong()), shape)
}
