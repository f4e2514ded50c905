/*
 * Holds one hit on a portal slot; both percentages and the out flag may be null.
 */
package app.ui2

data class LampHit(val portalId: Int, val slot: Int,
                   val damagePct: Double?, val leftPct: Double?, val out: Boolean?)
