/*
 * Data holder for a LatLon and a Long, plus three optional fields.
 */
package app.ui2

data class MomentField(
  @JvmField val third: LatLon,
  @JvmField val mu: Long,
  @JvmField val area: Double?,
  @JvmField val ap: Int?,
  @JvmField val center: LatLon?,
)
