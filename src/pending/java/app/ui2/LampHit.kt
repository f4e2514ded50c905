package app.ui2

/**
 * The three nullable fields may be unknown, and null there is distinct from zero or false.
 */
data class LampHit(val portal_id: Int, val slot: Int,
                   val damage_pct: Double?, val left_pct: Double?, val out: Boolean?)
