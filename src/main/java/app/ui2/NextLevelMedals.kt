/*
 * Medal counts for a tier: needed, held, and an optional missing count.
 */
package app.ui2

data class NextLevelMedals(val tier: String, val need: Int, val have: Int, val missing: Int?)
