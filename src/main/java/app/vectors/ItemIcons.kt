package app.vectors

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.Delete
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons of item handling. */
object ItemIcons {
    /** Throw an item away. */
    fun throwAway(): ImageVector = Icons.Filled.Delete

    /** Echo, the player's energy. */
    fun echo(): ImageVector = Icons.Filled.Bolt
}
