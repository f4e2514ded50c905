/*
 * A function object that maps a point through target in coordinates relative to the start offsets.
 */
package app.ui2

import android.graphics.PointF

class PointOffsetTransform(
    private val target: PointMapper?,
    private val startXOffset: Float,
    private val startYOffset: Float,
    private val scale: Double
) : (PointF) -> PointF {
    override fun invoke(point: PointF): PointF {
        // For example, point (50, 30) with offsets (10, 10) is passed as (40, 20).
        val transformed = target?.pointAt(scale, point.x - startXOffset, point.y - startYOffset)
        // A null target or null pointAt result returns the input point itself.
        return if (transformed == null) point else PointF(transformed.x + startXOffset, transformed.y + startYOffset)
    }
}
