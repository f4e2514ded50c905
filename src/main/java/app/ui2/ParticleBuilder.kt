/*
 * Turns a text string into a point cloud for a particle effect. The text is drawn white and
 * centred in a 200×200 bitmap, and the bitmap's alpha is sampled on a 4-pixel grid. Each sample
 * above 0.55 alpha becomes one particle, with its position measured from the bitmap centre and an
 * outward unit direction. A seeded generator gives each particle a random alpha, speed and size
 * class. All values go back as parallel arrays in a ParticleSet, where index i of every array
 * describes the same particle.
 */
package app.ui2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import java.util.ArrayList
import java.util.HashMap
import kotlin.math.PI
import kotlin.math.hypot

internal object ParticleBuilder {
    val radii = floatArrayOf(2.4f, 3.25f, 4.1f)

    val cache = HashMap<String, ParticleSet>()

    fun buildParticles(level: String): ParticleSet {
        val w = 200
        val h = 200
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val cv = Canvas(bmp)
        val p = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE

            textSize = 120f

            typeface = TypefaceCache.typefaceForWeight(800)

            textAlign = Paint.Align.CENTER
        }
        val m = p.fontMetrics

        // Ascent is negative, so subtracting half of ascent plus descent lowers the baseline and
        // centres the glyphs vertically around h / 2.
        cv.drawText(level, w / 2f, h / 2f - (m.ascent + m.descent) / 2f, p)
        val px = IntArray(w * h)
        bmp.getPixels(px, 0, w, 0, 0, w, h)
        // The pixels are copied out first, because the bitmap cannot be read after recycle.
        bmp.recycle()

        // Seeded from the first character, so the same text always gets the same layout.
        var seed = (level.firstOrNull() ?: '\u0000').code.toLong() + 0x9E3779B97F4A7C15uL.toLong()
        val xs = ArrayList<Float>()

        val ys = ArrayList<Float>()

        val dx = ArrayList<Float>()

        val dy = ArrayList<Float>()

        val al = ArrayList<Float>()

        val sp = ArrayList<Float>()

        val sz = ArrayList<Int>()
        // 64-bit LCG step; the top 31 bits become a float in [0, 1).
        fun rnd(): Float {
            seed = seed * 6364136223846793005L + 1442695040888963407L


            return ((seed ushr 33).toDouble() / (1L shl 31)).toFloat()
        }
        for (y in 0 until h step 4) for (x in 0 until w step 4) {
            // Alpha is the top byte of each ARGB int, scaled to 0..1, so 255 gives 1.0.
            val pa = (px[y * w + x] ushr 24) / 255.0
            if (pa > 0.55) {
                val ux = x.toFloat() - w / 2f

                val uy = y.toFloat() - h / 2f

                val len = hypot(ux, uy)

                // An angle is drawn for every particle, even when it goes unused, so the random
                // sequence advances the same way for the same text.
                val ang = rnd() * 2f * PI.toFloat()
                xs.add(ux)

                ys.add(uy)

                // A sample within 0.5 px of the centre has no usable outward direction, so the
                // random angle supplies one.
                dx.add(if (len > 0.5f) ux / len else kotlin.math.cos(ang))

                dy.add(if (len > 0.5f) uy / len else kotlin.math.sin(ang))

                // Alpha falls in 0.6..1.5, and the next value, speed, falls in -0.45..0.45.
                al.add(0.6f + rnd() * 0.9f)

                sp.add((rnd() * 2f - 1f) * 0.45f)

                val ri = 2f + rnd() * 2.5f

                // ri lies in [2, 4.5) and picks size class 0, 1 or 2; for example, ri 3.0 gives
                // class 1.
                sz.add(
                    when {
                        ri < 2.85f -> 0
                        ri < 3.65f -> 1
                        else -> 2
                    },
                )
            }
        }
        return ParticleSet(
            xs.toFloatArray(),

            ys.toFloatArray(),

            dx.toFloatArray(),

            dy.toFloatArray(),

            al.toFloatArray(),

            sp.toFloatArray(),

            sz.toIntArray(),
        )
    }
}
