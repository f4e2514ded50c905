/*
 * Draws a sky-and-ground backdrop from a HorizonFrame. set() stores the frame and rebuilds the
 * paints once per change. onDraw then fills the sky above the horizon with a gradient, an optional
 * warm glow and star dots, and fills the ground below it. A null frame hides the view, and touch,
 * focus and accessibility are all turned off, so the view only paints.
 */
package app.ui2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.view.MotionEvent
import android.view.View
import kotlin.math.min

class GradientBarView2(ctx: Context) : View(ctx) {
    private var data: HorizonFrame? = null
    private val fillPaint = Paint()
    private val bottomPaint = Paint()
    private val glowPaint = Paint()
    private val dotPaint = Paint()

    init {
        isClickable = false
        isFocusable = false
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        setWillNotDraw(false)
    }

    // Never consumes touch events.
    override fun onTouchEvent(event: MotionEvent): Boolean = false

    fun set(data: HorizonFrame?) {
        // A frame equal to the current one returns early, which skips the shader rebuild and
        // invalidate().
        if (data == this.data) return
        this.data = data
        visibility = if (data == null) GONE else VISIBLE
        if (data != null) {
            val density = resources.displayMetrics.density
            // The gradient begins 300 dp above whichever is higher on screen, the view's top edge
            // or the horizon.
            val topY = min(data.horizonY, 0f) - 300 * density
            // Five evenly spaced stops, t = 0, 0.25 … 1. mixColors gets weight 1 - t, so the first
            // stop uses 1.0 and the last uses 0.0 between zenith and horizon.
            val colors = IntArray(5) { i ->
                val t = i / 4f
                MapCameraMath.mixColors(1.0 - t.toDouble(), data.zenith, data.horizon)
            }
            val positions = FloatArray(5) { i -> i / 4f }
            fillPaint.shader = LinearGradient(0f, topY, 0f, data.horizonY, colors, positions, Shader.TileMode.CLAMP)
            bottomPaint.color = data.ground
            val warmIntensity = data.warm
            glowPaint.shader = if (warmIntensity > 0f) SkyShaders.buildCoalesceExpression(data) else null
            // Star opacity is 0.8 times data.stars; for example, stars 0.5 gives alpha 0.4.
            dotPaint.color = MapCameraMath.withAlpha(Color.WHITE, 0.8 * data.stars)
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val data = this.data ?: return
        val widthF = width.toFloat()
        val heightF = height.toFloat()
        // Clamping keeps the rects inside the view when the horizon lies above or below it.
        val horizonPx = data.horizonY.coerceIn(0f, heightF)

        if (horizonPx > 0f) {
            canvas.drawRect(0f, 0f, widthF, horizonPx, fillPaint)
            if (data.warm > 0f) {
                canvas.drawRect(0f, 0f, widthF, horizonPx, glowPaint)
            }

            if (data.stars > 0f) {
                val density = resources.displayMetrics.density
                for ((rawLng, rawLat, rawSize) in ParticleSeeds.particles) {
                    val lng = rawLng.toFloat()
                    val lat = rawLat.toFloat()
                    val size = rawSize.toFloat()
                    val shiftedLng = lng - data.bearing
                    val wrappedLng = ((shiftedLng % 360f) + 360f) % 360f
                    // Wrapped longitude 0–360 is spread over three view widths and shifted left by
                    // one width, so only 120°–240° lands on screen. For example, 180° maps to 0.5
                    // × width. Dots outside that span are skipped.
                    val x = (wrappedLng / 360f) * widthF * 3 - widthF
                    if (x <= -2 * density || x >= widthF) continue
                    // lat scales the unclamped horizonY, placing each dot between the top and the
                    // horizon.
                    val y = lat * data.horizonY
                    val d = size * density
                    canvas.drawRect(x, y, x + d, y + d, dotPaint)
                }
            }
        }

        if (horizonPx < heightF) {
            canvas.drawRect(0f, horizonPx, widthF, heightF, bottomPaint)
        }
    }
}
