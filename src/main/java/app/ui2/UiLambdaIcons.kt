package app.ui2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon of the "playing on another phone" notice. */
fun otherDeviceIcon(): ImageVector = Icons.Filled.PhoneAndroid

/** The icon of the map-view notice. */
fun mapIcon(): ImageVector = Icons.Filled.Map
