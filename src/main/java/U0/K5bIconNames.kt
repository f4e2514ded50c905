package U0

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.ui.graphics.vector.ImageVector

/** The renamed cached icon getters. */
object c_2 {
    /** The chevron that ends a row that opens more. */
    @JvmStatic
    fun s(): ImageVector = Icons.Filled.KeyboardArrowRight
}
