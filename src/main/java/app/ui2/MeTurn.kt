package app.ui2

/** The player's current turn state; every field may be absent. */
data class MeTurn(val n: Int?, val place: Int?, val places: Int?, val cycle: Int?, val start: Double?, val end: Double?, val checkpoint: Int?, val checkpoints: Int?, val streak: MeTurnStreak?, val limits: ArrayList<*>?)
