/*
 * Holds ids, a start and an optional box; id defaults to System.nanoTime at construction.
 */
package app.ui2

data class KeyCardRequest(val ids: List<Any?>, val start: Int, @JvmField val box: Int?, val id: Long = System.nanoTime())
