package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon of the filter settings row. */
fun filterIcon(): ImageVector = Icons.Filled.FilterList
