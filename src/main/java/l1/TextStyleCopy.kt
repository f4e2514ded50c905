package l1

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/** The renamed copy of a TextStyle with some of its fields replaced. */
object G_2 {
    /**
     * [style] with [color] (packed bits; mask bit 0 set keeps the style's), [fontWeight],
     * [letterSpacing] (packed; mask bit 7 set keeps the style's), [decoration] and [shadow] where
     * given; [unused] is a slot of the renamed form.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun a(style: TextStyle, color: Long, fontWeight: FontWeight?, letterSpacing: Long, decoration: TextDecoration?, shadow: Shadow?, unused: Int, mask: Int): TextStyle =
        style.copy(
            color = if ((mask and 1) != 0) style.color else Color(color.toULong()),
            fontWeight = fontWeight ?: style.fontWeight,
            letterSpacing = if ((mask and 128) != 0) style.letterSpacing else unpack(letterSpacing),
            textDecoration = decoration ?: style.textDecoration,
            shadow = shadow ?: style.shadow,
        )

    /** A TextUnit from its packed bits: the unit in the high word (1 sp, 2 em), the value in the low. */
    private fun unpack(packed: Long): TextUnit {
        val value = Float.fromBits(packed.toInt())
        return when (packed and 0xFF00000000L) {
            0x100000000L -> value.sp
            0x200000000L -> value.em
            else -> TextUnit.Unspecified
        }
    }

    /** [a] with the colour as a Color. */
    fun a(style: TextStyle, color: Color, fontWeight: FontWeight?, letterSpacing: Long, decoration: TextDecoration?, shadow: Shadow?, unused: Int, mask: Int): TextStyle =
        a(style, color.value.toLong(), fontWeight, letterSpacing, decoration, shadow, unused, mask)
}
