package app.ui2

/**
 * Defaults give an action-role button whose click does nothing.
 */
data class DialogButton(
    val title: String,
    val kind: ButtonRole = ButtonRole.ACTION,
    val hold: Boolean = false,
    @JvmField
    val action: () -> Unit = {},
) {
    /** The form with a role (null for the action role) and the call's default mask, which is not used. */
    @Suppress("UNUSED_PARAMETER")
    constructor(title: String, kind: ButtonRole?, action: () -> Unit, mask: Int) : this(title, kind ?: ButtonRole.ACTION, false, action)
}
