/*
 * Renders a grid of colored cells as a bitmap that is seeded and cached, and provides a
 * one-direction box blur pass. generateColors turns a seed into a shaded color per cell. drawPlate
 * paints those colors as gapped rectangles, and getOrRender joins the two behind an LRU cache
 * keyed by seed and gen.
 */
package app.ui2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import kotlin.math.PI
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

object PlateBitmaps {

    @JvmField
    val cache = BitmapLruCache(8 * 1024 * 1024, 5)

    @JvmStatic
    fun getCached(seed: Int, gen: String?): Bitmap? =
        cache.get("$seed|${gen ?: ""}")

    @JvmStatic
    fun getOrRender(seed: Int, gen: String?): Bitmap? {
        // On a cache hit the bitmap returns at once. On a miss, a 6×6 grid of 8-unit cells is
        // drawn at scale 3, giving a 144×144 bitmap. A null result from drawPlate is not cached,
        // so a later call tries again.
        cache.get("$seed|${gen ?: ""}")?.let { return it }
        val result = drawPlate(generateColors(seed, 6, 6, gen), Grid(8f, 6, 6), 6 * 8f, 6 * 8f, 3f, 0.6f)
            ?: return null
        cache.put("$seed|${gen ?: ""}", result)
        return result
    }

    /** The plate bitmap for [seed] and [gen], from the cache or rendered (see [getOrRender]). */
    @JvmStatic
    fun fetch(seed: Int, gen: String?): Bitmap? = getOrRender(seed, gen)

    /**
     * Allocates an ARGB bitmap of width×scale by height×scale, at least 1×1, and returns null if
     * that runs out of memory. It then fills a dark background and paints each cell shrunk by half
     * the gap on every side.
     */
    fun drawPlate(
        colors: ArrayList<CellColor>, grid: Grid,
        width: Float, height: Float, scale: Float, gap: Float,
    ): Bitmap? {
        val bmp = try {
            Bitmap.createBitmap(
                max(1, (width * scale).roundToInt()),
                max(1, (height * scale).roundToInt()),
                Bitmap.Config.ARGB_8888,
            )
        } catch (_: OutOfMemoryError) {
            return null
        }
        val canvas = Canvas(bmp)
        canvas.drawColor(Color.rgb(5, 8, 13))
        val cp = Paint(Paint.ANTI_ALIAS_FLAG)
        val sheen = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(13, 255, 255, 255) }
        for (row in 0 until grid.rows) {
            for (col in 0 until grid.cols) {
                // Colors are read in row-major order. A cell with no entry, because the list is
                // shorter than rows×cols, is skipped and keeps the background.
                val color = colors.getOrNull(row * grid.cols + col) ?: continue
                val top = (row * grid.side + gap / 2f) * scale
                // Channels are clamped to 0..1 before scaling to 0..255, because generateColors
                // can produce shades above 1.
                val r = min(1.0, max(0.0, color.red))
                val g = min(1.0, max(0.0, color.green))
                val b = min(1.0, max(0.0, color.blue))
                cp.color = Color.rgb((r * 255.0).roundToInt(), (g * 255.0).roundToInt(), (b * 255.0).roundToInt())
                // With side 8, gap 0.6 and scale 3, the cell at row 0, col 1 spans x 24.9..47.1
                // and y 0.9..23.1.
                val l = (col * grid.side + gap / 2f) * scale
                val rr = ((col + 1) * grid.side - gap / 2f) * scale
                val bb = ((row + 1) * grid.side - gap / 2f) * scale
                canvas.drawRect(l, top, rr, bb, cp)
                // thin highlight line along the top edge of each cell
                canvas.drawRect(l, top, rr, top + min(1.0f * scale, bb - top), sheen)
            }
        }
        return bmp
    }

    /**
     * Uses columns of about 12 units across the width and enough square rows to cover the height,
     * treating inputs below 1 as 1. For example, 100×30 gives 8 columns of side 12.5 and ceil(2.4)
     * = 3 rows.
     */
    fun createGrid(width: Float, height: Float): Grid {
        val w = max(1f, width)
        val h = max(1f, height)
        val cols = max(1, (w / 12f).roundToInt())
        val side = w / cols
        val rows = max(1, ceil(h / side).toInt())
        return Grid(side, cols, rows)
    }

    /**
     * The Random seeded by seed is drawn from in a fixed order: the gradient angle, then three
     * blobs, then one jitter per cell. Changing that order changes every plate for a seed. A gen
     * of "enl" or "res" uses that accent color as the base, and anything else uses a fixed
     * blue-grey.
     */
    fun generateColors(seed: Int, cols: Int, rows: Int, gen: String?): ArrayList<CellColor> {
        val rng = kotlin.random.Random(seed)
        val faction = when (gen) {
            "enl" -> CellColor(Theme.accentColor("enl").red.toDouble(), Theme.accentColor("enl").green.toDouble(), Theme.accentColor("enl").blue.toDouble())
            "res" -> CellColor(Theme.accentColor("res").red.toDouble(), Theme.accentColor("res").green.toDouble(), Theme.accentColor("res").blue.toDouble())
            else -> CellColor(0.35, 0.42, 0.52)
        }
        val angle = rng.c() * 2 * PI
        val lx = cos(angle)
        val ly = sin(angle)
        // each blob: center x, center y, radius, strength
        val blobs = (0 until 3).map {
            doubleArrayOf(rng.c(), rng.c(), 0.18 + rng.c() * 0.30, 0.25 + rng.c() * 0.35)
        }
        val out = ArrayList<CellColor>(cols * rows)
        for (y in 0 until rows) {
            for (x in 0 until cols) {
                val nx = (x + 0.5) / cols
                val ny = (y + 0.5) / rows
                // lin projects the cell center, measured from the plate center, onto the direction
                // (lx, ly), so brightness ramps across the plate. The center cell gets lin 0 and v
                // 0.45 before blobs are added.
                val lin = (nx - 0.5) * lx + (ny - 0.5) * ly
                var v = 0.45 + lin * 0.5
                for (b in blobs) {
                    val dx = nx - b[0]
                    val dy = ny - b[1]
                    // Each blob adds strength × exp(−d²/radius²): its full strength at the blob
                    // center and about 0.37 × strength one radius away.
                    v += b[3] * exp(-(dx * dx + dy * dy) / (b[2] * b[2]))
                }
                // After the per-cell jitter is added, the shade is clamped to 0.12..1.15, so no
                // cell is fully black but a cell can be brighter than the base color.
                val shade = min(1.15, max(0.12, v + (rng.c() - 0.5) * 0.35))
                out.add(CellColor(faction.red * shade, faction.green * shade, faction.blue * shade))
            }
        }
        return out
    }

    // One pass of a box blur, along rows when horizontal, otherwise along columns.
    fun blurPixels(
        src: IntArray, dst: IntArray, width: Int, height: Int, radius: Int, horizontal: Boolean,
    ) {
        // In a horizontal pass each of the height rows is a line of width pixels, and in a
        // vertical pass each column is a line of height pixels. src and dst both need width×height
        // entries and must be different arrays, because the window later removes pixels at
        // positions already written.
        val outer = if (horizontal) width else height
        val inner = if (horizontal) height else width
        val size = radius * 2 + 1
        for (line in 0 until inner) {
            var sr = 0; var sg = 0; var sb = 0
            fun px(pos: Int): Int = pixelAt(outer, horizontal, src, line, width, pos)
            // Primes the running channel sums with the window centered on position 0. Positions
            // outside the line repeat the edge pixel.
            for (t in -radius..radius) {
                val p = px(t)
                sr += (p shr 16) and 0xff; sg += (p shr 8) and 0xff; sb += p and 0xff
            }
            // Each output is the window average with alpha forced opaque. The window then slides
            // by one, adding the entering pixel and removing the leaving one. With radius 1 and
            // one channel holding 10, 20, 30, the sums go 40, 60, 80, giving 13, 20, 26.
            for (o in 0 until outer) {
                val oi = if (horizontal) line * width + o else o * width + line
                dst[oi] = (0xff shl 24) or ((sr / size) shl 16) or ((sg / size) shl 8) or (sb / size)
                val add = px(o + radius + 1); val rem = px(o - radius)
                sr += ((add shr 16) and 0xff) - ((rem shr 16) and 0xff)
                sg += ((add shr 8) and 0xff) - ((rem shr 8) and 0xff)
                sb += (add and 0xff) - (rem and 0xff)
            }
        }
    }

    // Reads a pixel of the given line, clamping the position to the line's ends.
    fun pixelAt(length: Int, horizontal: Boolean, src: IntArray, line: Int, width: Int, pos: Int): Int {
        // For example, position −2 reads index 0, and position length+1 reads index length−1.
        val c = min(length - 1, max(0, pos))
        return if (horizontal) src[line * width + c] else src[c * width + line]
    }
}
