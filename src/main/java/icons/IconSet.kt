package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons of the framed rows (ContentLambda4). */
object IconSet {
    /** The chevron at the end of a framed row that opens something. */
    fun trailingIcon(): ImageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight
}
