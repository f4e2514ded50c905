/*
 * Either starts a camera animation or renders a square snapshot of a bitmap around the current
 * view, and the public constructor used decides which. The animation constructors pass the scope,
 * animation, state and onDone through to CameraContent. Mode 2 calls animateCameraTo, while modes
 * 0 and 1 make the same animateCamera call. The bitmap constructor sets mode 3, which reaches the
 * else branch, and hands the rendered image, or null on failure, to its callback.
 */
package app.ui2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.functions.Function0
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset

class BitmapRenderTask private constructor(private val mode: Int,private val target: Any?, private val transform: Any?, private val source: MutableState<*>, private val size: Float, private val scale: Float,private val block: Any?) : Function0<Any?> {

    constructor(size: Float, scale: Float, onDone: Function0<Unit>, animation: Animatable<Float, AnimationVector1D>, scope: CoroutineScope, state: MutableState<*>) :
        this(2, scope, animation, state, size, scale, onDone)

    constructor(callback: (Bitmap?) -> Unit, bitmap: Bitmap, size: Float, scale: Float, zoom: MutableFloatState, offset: MutableState<*>) :
        this(3, callback, bitmap, offset, size, scale, zoom)

    constructor(scope: CoroutineScope, state: MutableState<*>, animation: Animatable<Float, AnimationVector1D>, size: Float, scale: Float, onDone: Function0<Unit>, mode: Int) :
        this(mode, scope, animation, state, size, scale, onDone)

    override fun invoke(): Any? {
        return when(mode) {
            1 -> {
                CameraContent.animateCamera(target as CoroutineScope,source,transform as Animatable<Float, AnimationVector1D>,size,scale,block as Function0<Unit>,true,0.0f)
                return Unit
            }
            0 -> {
                CameraContent.animateCamera(target as CoroutineScope,source,transform as Animatable<Float, AnimationVector1D>,size,scale,block as Function0<Unit>,true,0.0f)
                return Unit
            }
            2 -> {
                CameraContent.animateCameraTo(transform as Animatable<Float, AnimationVector1D>,size,scale,target as CoroutineScope,source,block as Function0<Unit>,0.0f)
                return Unit
            }
            else -> {
                var bmp: Bitmap? = null
                val b = transform as Bitmap
                val mapViewport = block as MutableFloatState
                // base is zoom times scale, and worldPx is how many source pixels the output
                // square spans. For example, size 512 with zoom 2 and scale 1 gives 256.
                val base = mapViewport.floatValue * scale
                val worldPx = size / base
                // The stored offset is divided by the same zoom times scale to express it in
                // source pixels.
                val center = (source.value as Offset) / (scale * mapViewport.floatValue)
                try {
                    // srcX and srcY are the source point that becomes the centre of the output.
                    val srcX = b.width / 2f - center.x
                    val srcY = b.height / 2f - center.y
                    val outSize = 1024
                    // Output pixels per source pixel, so a worldPx of 256 gives a factor of 4.
                    val factor = outSize / worldPx.toFloat()

                    bmp = Bitmap.createBitmap(outSize, outSize, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bmp)
                    // Any part of the window that falls outside the source bitmap stays black.
                    canvas.drawColor(Color.BLACK)
                    val m = Matrix()
                    // Translate first, then scale: the window's top-left corner (srcX − worldPx/2,
                    // srcY − worldPx/2) moves to the origin, and the window is then stretched to
                    // fill 1024 pixels.
                    m.postTranslate(-(srcX - worldPx / 2f), -(srcY - worldPx / 2f))
                    m.postScale(factor, factor)
                    val paint = Paint(Paint.FILTER_BITMAP_FLAG)
                    canvas.drawBitmap(b, m, paint)
                } catch (e: Exception) {
                    // Any exception reports null to the callback instead of propagating.
                    return (target as (Bitmap?) -> Unit).invoke(null)
                } catch (e: OutOfMemoryError) {
                    // A failed 1024×1024 allocation also reports null.
                    return (target as (Bitmap?) -> Unit).invoke(null)
                }

             // Whatever the callback returns becomes the result of invoke.
             return   (target as (Bitmap?) -> Unit).invoke(bmp)
            }
        }
    }
}
