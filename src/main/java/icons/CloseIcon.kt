package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon of the close / dismiss buttons. */
fun closeIcon(): ImageVector = Icons.Filled.Close
