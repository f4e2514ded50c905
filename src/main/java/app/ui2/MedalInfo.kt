package app.ui2

/**
 * One medal of a player: its [value] of [stat], the [tier] reached (0 for none) of the five
 * [thresholds], the [next] threshold and the [progress] (0..1) towards it.
 */
data class MedalInfo(
    val key: String,
    val label: String,
    val stat: String,
    val value: Double,
    val tier: Int,
    val tierName: String?,
    val thresholds: List<Double>,
    val next: Double?,
    val progress: Double,
)
