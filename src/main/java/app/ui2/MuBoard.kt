package app.ui2

/** A leaderboard snapshot: the top entries, the player's own row and an optional cell. */
data class MuBoard(val top: List<*>, val me: RankMu, val cell: String?)
