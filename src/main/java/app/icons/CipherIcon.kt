package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Password
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon of the cipher tile (a code to enter) on the submissions row. */
fun cipherIcon(): ImageVector = Icons.Filled.Password
