/*
 * Only stores values: an origin, a scale, point lists, a selection callback and two functions that
 * derive points from points.
 */
package app.ui2

import androidx.compose.ui.geometry.Offset

class LinkCache(
    val origin: Offset?,
    val scale: Float,
    val start: List<StartPoint>?,
    val items: List<EndPoint>?,
    val end: List<EndPoint>?,
    val onSelect: ((EndPoint) -> Unit)?,
    val ownPoints: List<OffsetPixels>,
    val segmentFn: (StartPoint, StartPoint) -> Pair<StartPoint, StartPoint>?,
    val polyFn: (StartPoint) -> List<StartPoint>?,
)
