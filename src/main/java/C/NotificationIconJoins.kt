package C

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.NotificationsNone
import androidx.compose.ui.graphics.vector.ImageVector

/** Part of the renamed grab-bag C.p_2: the empty notifications icon and compareValues. */
object p_2 {
    @JvmStatic
    fun x(): ImageVector = Icons.Outlined.NotificationsNone

    @JvmStatic
    fun q(a: Double, b: Double): Int = compareValues(a, b)
}
