package app.art

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon of the rewards tile (parcels waiting to be claimed). */
fun rewardIcon(): ImageVector = Icons.Filled.CardGiftcard
