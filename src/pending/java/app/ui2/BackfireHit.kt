package app.ui2

/**
 * Результат обратного удара: портал и количество XM.
 */
data class BackfireHit(
    val portal_id: Int?,
    val xm: Int?,
)
