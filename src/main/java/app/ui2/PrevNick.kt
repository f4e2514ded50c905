package app.ui2

/**
 * Immutable pair of a nick string and an optional untilTs Double.
 */
data class PrevNick(val nick: String, val untilTs: Double?)
