package app.ui2

/**
 * Defaults give an action-role button whose click does nothing.
 */
data class DialogButton(
    val title: String,
    val kind: ButtonRole = ButtonRole.ACTION,
    val hold: Boolean = false,
    val action: () -> Unit = {},
)
