/*
 * Pairs an InsertCard with a count; equality and hashing use both fields.
 */
package app.ui2

data class InsertPackGroup(val card: InsertCard, val count: Int)
