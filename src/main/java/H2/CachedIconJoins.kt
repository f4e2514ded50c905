package H2

import androidx.compose.ui.graphics.vector.ImageVector

// The cached icons of the Java composables, under the renamed names they read and write them by.
object f_2 {
    /** The "Outlined.Public" globe icon, built on first use by MapLinkButtons. */
    @JvmField
    var U: ImageVector? = null

    /** The echo icon (the echo reward buttons). */
    @JvmStatic
    fun q(): ImageVector = app.vectors.ItemIcons.echo()
}
