package app.drawables

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Assignment
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon of the "my submissions" tile. */
@Suppress("DEPRECATION")
fun submissionsIcon(): ImageVector = Icons.Filled.Assignment
