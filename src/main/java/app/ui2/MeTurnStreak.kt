/*
 * Immutable value holder with four nullable fields, compared by value.
 */
package app.ui2

data class MeTurnStreak(val n: Int?, val max: Int?, val this_turn: Boolean?, val at_risk: Boolean?)
