/*
 * Holds one year entry: its double and integer forms, an optional label, a direction and bounds.
 */
package app.ui2

data class CityYear(val year: Double, val year_int: Int, val label: String?, val direction: String, val min: Int, val max: Int, val base: Int)
