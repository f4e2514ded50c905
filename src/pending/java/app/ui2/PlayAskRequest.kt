package app.ui2

/**
 * Equality and hashCode cover both fields.
 */
data class PlayAsk(
        val cloudProjectNumber: Long,
        val requestHash: String,
)
