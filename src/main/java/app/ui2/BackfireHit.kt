package app.ui2

/**
 * Результат обратного удара: портал и количество XM.
 */
data class BackfireHit(
    val portalId: Int?,
    val xm: Int?,
)
