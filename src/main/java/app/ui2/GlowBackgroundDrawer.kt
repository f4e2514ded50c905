package app.ui2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import androidx.compose.runtime.DoubleState
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas

// Draws the component plate behind the content. Without the glow, small plates come from a
// bitmap cache; otherwise the plate is drawn directly, with a moving sheen while glowing.
class GlowBackgroundDrawer(
    private val filled: Boolean,
    private val alpha: Double,
    private val glowing: Boolean,
    private val radius: Int,
    private val strokeWidth: Int,
    private val stroke: DoubleState,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val isF = drawScope.size
        val fillAlpha = if (filled) alpha else 0.0
        val style = IconStyle.FULL
        val bitmap: Bitmap? =
            if (!glowing && isF.width.toInt() > 0 && isF.height.toInt() > 0 && isF.width.toInt() * isF.height.toInt() <= 400 * 400) {
                // The fill alpha is quantized to 20 steps so that cached bitmaps can be shared.
                val glow = Math.max(0.0, Math.min(1.0, fillAlpha))
                val pulse = (glow * 20).toInt()
                // A faint nonzero fill below 0.05 is raised to step 1 so it is not cached as
                // empty. For example, 0.37 gives step 7, drawn at 0.35.
                val idx = if (fillAlpha > 0.0 && pulse == 0) 1 else pulse
                val cont = radius
                val depth = strokeWidth
                // The key holds every input that changes the bitmap, so equal keys can share one
                // image.
                val key = "$cont|$idx|$depth|1|${isF.width.toInt()}|${isF.height.toInt()}"
                val cache = mode
                var cached = cache.get(key)
                if (cached == null) {
                    // If the bitmap cannot be created, the plate is drawn directly below.
                    val made = try {
                        // Allocation can fail, for example when out of memory. Null then falls
                        // through to direct drawing.
                        Bitmap.createBitmap(isF.width.toInt(), isF.height.toInt(), Bitmap.Config.ARGB_8888)
                    } catch (e: Throwable) {
                        null
                    }
                    cached = made
                    if (cached != null) {
                        ComponentIconDrawer.drawComponent(
                            Canvas(cached),
                            RectF(0f, 0f, isF.width.toInt().toFloat(), isF.height.toInt().toFloat()),
                            cont,
                            idx.toDouble() / 20,
                            depth,
                            style,
                            0.0,
                        )
                        // Only bitmaps that were created and drawn are stored.
                        cache.put(key, cached)
                    }
                }
                cached
            } else null
        val native = drawScope.drawContext.canvas.nativeCanvas
        val faceBitmap = bitmap
        if (faceBitmap != null) {
            native.drawBitmap(faceBitmap, 0f, 0f, null)
        } else {
            // Direct drawing uses the unrounded float size.
            val iconRect = RectF(0f, 0f, isF.width, isF.height)
            val sheen = if (!glowing) 0.0 else {
                val phase = stroke.doubleValue
                val seed = radius * 31
                // The sheen appears only for alpha strictly between 0 and 0.3.
                if (alpha <= 0.0 || alpha >= 0.3) 0.0 else {
                    // The offset depends only on the radius, so plates with equal radius shimmer
                    // in step.
                    val offset = Math.abs(seed % 997) * 0.37
                    val amplitude = Math.sin(7.3 * phase + offset) * 0.5
                    (Math.sin(offset * 1.7 + phase * 2.1) * amplitude + 0.5) * 0.6
                }
            }
            ComponentIconDrawer.drawComponent(native, iconRect, radius, fillAlpha, strokeWidth, style, sheen)
        }
    }

    companion object {
        /** The plate bitmaps shared by all plates, by their key. */
        val mode = android.util.LruCache<String, Bitmap>(64)
    }
}
