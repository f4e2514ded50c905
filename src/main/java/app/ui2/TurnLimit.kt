package app.ui2

/**
 * Data class, so equality and copy cover key, used, cap and turn.
 */
data class TurnLimit(val key: String, val used: Int, val cap: Int, val turn: Int) {
    /** The same limit with the count first, as DataRefresher builds it for a new turn. */
    constructor(used: Int, cap: Int, turn: Int, key: String) : this(key, used, cap, turn)
}
