/*
 * Holds a code and a round number, compared and hashed by value.
 */
package app.ui2

data class RoundStamp(val code: String, val round: Int)
