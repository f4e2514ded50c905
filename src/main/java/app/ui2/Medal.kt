package app.ui2

/**
 * One tiered medal: current tier, cumulative value, the tier thresholds,
 * and how close the next tier is.
 */
data class Medal(
  val key: String,
  val label: String,
  val stat: String,
  val value: Double,
  val tier: Int,
  val tier_name: String?,
  val thresholds: List<Double>,
  val next: Double?,
  val progress: Double,
)
