/*
 * Holds a kind, a name and a count as one data-class value.
 */
package app.ui2

data class PileCapsule(val kind: String, val name: String, val count: Int)
