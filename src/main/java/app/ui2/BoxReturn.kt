/*
 * Holds an id, a fraction and an optional top value.
 */
package app.ui2

data class BoxReturn(val id: Int, val frac: Float, val top: Float?)
