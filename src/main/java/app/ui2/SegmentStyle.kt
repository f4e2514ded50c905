/*
 * Immutable holder of per-segment style values; shape is the only nullable field.
 */
package app.ui2

class SegmentStyle(
    val index: Int,
    val weight: Double,
    val shape: LatLon?,
    val col: String,
    val size: Double,
    val side: String
)
