/*
 * Immutable value pairing a destination string with a Double apply point, compared by value.
 */
package app.ui2

data class FactionPending(val to: String, val applyAt: Double)
