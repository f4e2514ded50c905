package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChangeHistory
import androidx.compose.ui.graphics.vector.ImageVector

/** Small marker icons of the spot panel. */
object AppIcons {
    /** A field (a triangle of links). */
    fun fieldMarker(): ImageVector = Icons.Filled.ChangeHistory
}
