package app.ui2

/**
 * Информация о смене фракции
 */
data class FactionChange(
    val free: Boolean,
    val available: Boolean,
    val nextAt: Double?,
    val reason: String?,
    val pending: FactionPending?,
    val rules: FactionRules?,
)
