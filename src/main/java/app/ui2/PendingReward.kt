package app.ui2

/** Ожидающая награда. */
data class PendingReward(
    val id: Int,
    val level: Int,
    val items: Map<*, Int>,
    val count: Int?,
    val created_at: Double?,
) {
    /** Значение count, а если его нет — сумма всех значений items. */
    val totalCount: Int get() = count ?: items.values.sum()

    fun totalCount(): Int = totalCount
}
