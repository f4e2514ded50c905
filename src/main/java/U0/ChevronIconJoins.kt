package U0

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.ui.graphics.vector.ImageVector

/** The renamed cached icon getters. */
object c_2 {
    /** The chevron that ends a row that opens more. */
    @JvmStatic
    fun s(): ImageVector = Icons.Filled.KeyboardArrowRight

    /** The packed bits of [value] sp (unit 1 in the high word, the float bits in the low), as a TextUnit keeps them. */
    @JvmStatic
    fun w(value: Int): Long = 0x100000000L or (value.toFloat().toRawBits().toLong() and 0xFFFFFFFFL)
}
