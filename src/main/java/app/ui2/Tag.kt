/*
 * A plain holder of two strings, an id and an optional LatLon; it is not a data class, so it
 * compares by reference.
 */
package app.ui2

class Tag(val f: String, val id: Int, val kind: LatLon?, val col: String)
