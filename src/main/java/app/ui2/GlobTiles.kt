/*
 * Holds one tile payload: a required key, and every other field nullable.
 */
package app.ui2

internal data class GlobTiles(val key: String, val tile_m: Double?, val period_end: Double?, val view: List<*>?, val tiles: LinkedHashMap<*, *>?, val more: Boolean?, val taken: List<*>?)
