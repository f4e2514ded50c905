package a

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.List
import androidx.compose.ui.graphics.vector.ImageVector

/** The renamed cached icon getters. */
object a_2 {
    /** The list icon that leads a group's summary row. */
    @JvmStatic
    fun p(): ImageVector = Icons.Filled.List
}
