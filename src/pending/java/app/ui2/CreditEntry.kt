package app.ui2

/**
 * Only id is required; what, text and license may be null.
 */
data class Credit(
    val id: String,
    val what: String?,
    val text: String?,
    val license: String?
)
