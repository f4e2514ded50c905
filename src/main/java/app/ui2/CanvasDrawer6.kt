/*
 * Draws a map overlay on a Compose DrawScope with three layers: an optional hold-progress ring,
 * translucent range circles around each point of the pin controller's range state, and a tear-drop
 * pin at the center coordinate. Map coordinates become screen positions through
 * GameScreens.wToPos, using session.mapView and the colorState offset. Nothing past the ring is
 * drawn while center or mapView is null. Every size is multiplied by scale.
 */
package app.ui2

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import kotlin.math.hypot

internal class CanvasDrawer6(
    val scale: Float,
    val pulse: HoldPosition?,
    val color: Color,
    val center: LatLon?,
    val session: GameViewModel,
    val pinController: PinController,
    val clock: MutableLongState,
    val colorState: MutableState<Offset>,
) : Function1<DrawScope, Unit> {
    override fun invoke(d: DrawScope) = with(d) {
        // Reading the clock state makes this drawing repeat as the clock ticks.
        clock.longValue
        val s = scale
        pulse?.let { pulseMarker ->
            val t = ((SystemClock.uptimeMillis() - pulseMarker.startMs) / 1000f).coerceIn(0f, 1f)
            // The marker's own coordinates are shifted by the same colorState offset that wToPos
            // receives, so the ring lines up with the projected map content.
            val c = Offset(pulseMarker.x, pulseMarker.y) - colorState.value
            drawCircle(Color.Black.copy(alpha = 0.35f), radius = 34f * s, center = c)
            drawCircle(Color.White.copy(alpha = 0.25f), radius = 30f * s, center = c, style = Stroke(width = 4f * s))
            // The arc starts at the top (-90°) and grows clockwise. Its 60·s box is centred on c,
            // so it traces the outlined circle of radius 30·s.
            drawArc(
                color = color,
                startAngle = -90f, sweepAngle = 360f * t, useCenter = false,
                topLeft = c - Offset(30f * s, 30f * s),
                size = Size(60f * s, 60f * s),
                style = Stroke(width = 4f * s, cap = StrokeCap.Round),
            )
        }

        // Range rings around each listed point; the radius is the on-screen length of the range distance.
        val deg = this@CanvasDrawer6.center
        if (deg != null) {
            val clientPortal = session.mapView
            if (clientPortal != null) {
                val gunRange = pinController.rangeState.value
                // A null range state or a range of zero or less draws no rings.
                if (gunRange != null && gunRange.range > 0.0) {
                    for (portal in gunRange.points) {
                        val p = GameScreens.wToPos(clientPortal, colorState, portal.latitude, portal.longitude)
                        val anchor = LatLon(portal.latitude, portal.longitude)
                        // Points that fail to project are skipped.
                        if (p != null) {
                            val a = GameScreens.wToPos(clientPortal, colorState, portal.latitude, portal.longitude)
                            val radius = if (a == null) null else {
                                // The radius is the pixel distance to a point range metres due
                                // east, so the ring follows the map's current scale at that
                                // latitude. For example, if the east point projects 120 px right
                                // of the anchor, the radius is 120.
                                val east = anchor.destinationPoint(gunRange.range, 90.0)
                                val b = GameScreens.wToPos(clientPortal, colorState, east.lat, east.lon)
                                if (b == null) null else hypot(b.x - a.x, b.y - a.y)
                            }
                            if (radius != null) {
                                drawCircle(ThemeColors.currentTheme().primary.copy(alpha = 0.12f), radius, p)
                                drawCircle(
                                    ThemeColors.currentTheme().primary.copy(alpha = 0.6f),
                                    radius,
                                    p,
                                    style = Stroke(width = 1f * s),
                                )
                            }
                        }
                    }
                }

                // The pin is drawn after the rings so that it sits on top of them.
                val c = GameScreens.wToPos(clientPortal, colorState, deg.lat, deg.lon)
                if (c != null) {
                    // Tear-drop pin above the point, tinted while the pin controller has a selection.
                    val key = pinController.selection()
                    // The secondary theme colour marks an active selection. Otherwise the drawer's
                    // own colour is used.
                    val stroke = if (key != null) ThemeColors.currentTheme().secondary else color
                    drawCircle(stroke.copy(alpha = 0.25f), radius = 10f * s, center = c)
                    val tip = c - Offset(0f, 30f * s)
                    drawLine(stroke, c, tip, strokeWidth = 2.5f * s)
                    // The diamond head spans 52·s to 30·s above c and is 22·s wide. Its lower
                    // corner meets the top of the stem line.
                    val pin = Path().apply {
                        moveTo(c.x, c.y - 52f * s)
                        lineTo(c.x + 11f * s, c.y - 41f * s)
                        lineTo(c.x, c.y - 30f * s)
                        lineTo(c.x - 11f * s, c.y - 41f * s)
                        close()
                    }
                    drawPath(pin, Color.Black.copy(alpha = 0.85f))
                    drawPath(pin, stroke, style = Stroke(width = 2.5f * s))
                    drawCircle(stroke, radius = 3f * s, center = c)
                }
            }
        }
    }
}
