package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Upload
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons of the item action buttons. */
object ActionIcons {
    /** Put an item down on the ground. */
    fun putDown(): ImageVector = Icons.Filled.Download

    /** Take an item out of a container. */
    fun takeOut(): ImageVector = Icons.Filled.Upload
}
