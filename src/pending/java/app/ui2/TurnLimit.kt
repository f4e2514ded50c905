package app.ui2

/**
 * Data class, so equality and copy cover key, used, cap and turn.
 */
internal data class TurnLimit(val key: String, val used: Int, val cap: Int, val turn: Int)
