/*
 * Holds a nullable id and name; data-class equality compares both values.
 */
package app.ui2

data class PileFrom(val id: Int?, val name: String?)
