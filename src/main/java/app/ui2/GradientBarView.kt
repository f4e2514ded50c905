package app.ui2

import android.content.Context
import android.graphics.Canvas
import android.graphics.ComposeShader
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Shader
import android.view.MotionEvent
import android.view.View

/**
 * Non-interactive view that fills the band of a [HorizonFrame] with a vertical
 * gradient, plus an optional glow layer masked by the same profile.
 * Without a frame or with zero intensity the view is GONE.
 */
class GradientBarView(ctx: Context) : View(ctx) {

    var gradient: HorizonFrame? = null
    val linePaint = Paint()
    val glowPaint = Paint()

    init {
        isClickable = false
        isFocusable = false
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        setWillNotDraw(false)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Lascia passare i touch al sottostante.
        return false
    }

    fun set(yg: HorizonFrame?) {
        val has = yg != null && yg.intensity > 0f
        // Shaders are rebuilt only when the frame differs or visibility does not match yet.
        if (yg == gradient && has == (visibility == View.VISIBLE)) return
        gradient = yg
        visibility = if (has) View.VISIBLE else View.GONE
        if (yg != null && has) {
            // One color per stop: the frame color with alpha scaled by the profile.
            val numStops = 9
            val profile = yg.alphaProfile
            // profile must hold at least 9 entries, and positions exactly 9, or building the
            // gradient throws.
            val colors = IntArray(numStops) { i ->
                MapCameraMath.withAlpha(yg.color, (profile[i] * yg.intensity).toDouble())
            }
            val positions = yg.positions
            linePaint.shader = LinearGradient(0f, yg.gradientTop, 0f, yg.bottom, colors, positions, Shader.TileMode.CLAMP)

            // Glow layer: white with the same alpha profile, used as a mask over the glow gradient.
            if (yg.glow > 0f) {
                val glowColors = IntArray(numStops) { i ->
                    MapCameraMath.withAlpha(0xFFFFFFFF.toInt(), (profile[i] * yg.intensity).toDouble())
                }
                // DST_IN keeps the glow gradient only where the white mask is opaque, so the glow
                // fades with the line's profile.
                glowPaint.shader = ComposeShader(
                    Utils.glowGradient(yg),
                    LinearGradient(0f, yg.gradientTop, 0f, yg.bottom, glowColors, positions, Shader.TileMode.CLAMP),
                    PorterDuff.Mode.DST_IN,
                )
            } else {
                // Cleared so a glow shader from an earlier frame is not drawn.
                glowPaint.shader = null
            }
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val yg = gradient ?: return
        // Rechecked because gradient is public and may be assigned without going through set.
        if (yg.intensity <= 0f) return
        val w = width.toFloat()
        val h = height.toFloat()
        // The band is clamped to the view; an empty or inverted band draws nothing.
        val top = yg.top.coerceIn(0f, h)
        val bot = yg.bottom.coerceIn(0f, h)
        if (!(bot > top)) return
        // The rect spans top to bottom, but the shader spans gradientTop to bottom, so colors
        // follow absolute y.
        canvas.drawRect(0f, top, w, bot, linePaint)
        if (yg.glow > 0f) {
            canvas.drawRect(0f, top, w, bot, glowPaint)
        }
    }
}
