package app.ui2

/**
 * Attribution for bundled sound assets: id is what manifest items name in their credit field.
 */
data class CreditEntry(
    val id: String,
    val what: String?,
    val text: String?,
    val license: String?,
)
