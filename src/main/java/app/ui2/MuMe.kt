/*
 * Data class pairing a nullable rank with a required Long field.
 */
package app.ui2

data class MuMe(val rank: Int?, val mu: Long)
