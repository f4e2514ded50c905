package badges

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.ui.graphics.vector.ImageVector

/** The small corner mark on an entry the player marked. */
fun markIcon(): ImageVector = Icons.Filled.Bookmark
