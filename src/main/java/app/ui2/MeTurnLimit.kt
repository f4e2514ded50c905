/*
 * Holds a key with its used count and cap, each of them nullable.
 */
package app.ui2

data class MeTurnLimit(val key: String?, val used: Int?, val cap: Int?)
