package M4

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Savings
import androidx.compose.ui.graphics.vector.ImageVector

/** The renamed icon getters of the compiled code: only the ones the callers use. */
object b_2 {
    /** The account icon (the ACCOUNT card of the menu). */
    @JvmStatic
    fun q(): ImageVector = Icons.Filled.AccountCircle

    /** The piggy bank icon (a piggy bank container). */
    @JvmStatic
    fun r(): ImageVector = Icons.Filled.Savings
}
