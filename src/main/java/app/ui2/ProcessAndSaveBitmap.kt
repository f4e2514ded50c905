/*
 * Builds a tiled plate image for an id by choosing one color per grid tile, drawing the plate,
 * blurring it, and handing the blurred bitmap to the memory cache and, if asked, to a JPEG file.
 * Tile colors come from downsampling the source bitmap when one is given and usable. When there is
 * no source, or sampling fails, PlateBitmaps.generateColors supplies them instead. blurBitmap
 * works in place, so the bitmap returned is the same object that was blurred and cached.
 */
package app.ui2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import java.io.File
import java.util.ArrayList
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Returns null only when drawPlate returns null; width and height size both the tile grid and the
 * drawn plate.
 */
suspend fun processAndSaveBitmap(
    id: Int,
    image: String,
    bitmap: Bitmap?,
    width: Float,
    height: Float,
    cachePersisted: Boolean,
    cacheKey: String,
): Bitmap? {
    val result: Bitmap?
    val grid = PlateBitmaps.createGrid(width, height)
    val rows = grid.rows
    val columns = grid.columns
    val colorGrid =
        if (bitmap == null) {
            val items: ArrayList<RgbColor> = PlateBitmaps.generateColors(id, columns, rows, image)
            items
        } else {
            // Each tile maps to a 4 by 4 block of sample pixels, so a 10 by 6 grid samples into a
            // 40 by 24 bitmap.
            val sampleWidth = columns * 4
            val sampleHeight = rows * 4
            val bitmapWidth = bitmap.width.toFloat()
            val bitmapHeight = bitmap.height.toFloat()
            val sampledColors: ArrayList<RgbColor>? =
                if (bitmapWidth <= 0f || bitmapHeight <= 0f) {
                    null
                } else {
                    // Running out of memory here is not fatal: a null sample also leads to
                    // generated colors.
                    val sampleBitmap =
                        try {
                            Bitmap.createBitmap(sampleWidth, sampleHeight, Bitmap.Config.ARGB_8888)
                        } catch (e: OutOfMemoryError) {
                            null
                        }
                    if (sampleBitmap == null) {
                        null
                    } else {
                        val destinationWidth = sampleWidth.toFloat()
                        val destinationHeight = sampleHeight.toFloat()
                        // The larger ratio makes the source cover the whole sample, centred,
                        // cropping the axis that overflows. For example, a 200 by 100 source drawn
                        // into 40 by 40 gets scale 0.4, is drawn 80 by 40 from x -20 to 60, and
                        // loses 20 pixels on each side.
                        val scale = maxOf(destinationWidth / bitmapWidth, destinationHeight / bitmapHeight)
                        val scaledWidth = bitmapWidth * scale
                        val scaledHeight = bitmapHeight * scale
                        Canvas(sampleBitmap).drawBitmap(
                            bitmap,
                            null,
                            RectF(
                                (destinationWidth - scaledWidth) / 2f,
                                (destinationHeight - scaledHeight) / 2f,
                                (destinationWidth + scaledWidth) / 2f,
                                (destinationHeight + scaledHeight) / 2f,
                            ),
                            Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG),
                        )
                        val pixels = IntArray(sampleWidth * sampleHeight)
                        sampleBitmap.getPixels(pixels, 0, sampleWidth, 0, 0, sampleWidth, sampleHeight)
                        sampleBitmap.recycle()

                        // Seeding from the id makes the per-tile brightness variation the same for
                        // the same id on every run.
                        val seed = id.toLong() xor 0x5bd1e995L
                        var random = seed * 2685821657736338717L
                        val palette =
                            ArrayList<RgbColor>(columns * rows).apply {
                                for (tileY in 0 until rows) {
                                    for (tileX in 0 until columns) {
                                        var redTotal = 0
                                        var greenTotal = 0
                                        var blueTotal = 0
                                        // Sums the tile's 16 pixels per channel from the packed
                                        // ARGB ints; alpha is ignored.
                                        val endY = tileY * 4 + 4
                                        for (y in tileY * 4 until endY) {
                                            val endX = tileX * 4 + 4
                                            for (x in tileX * 4 until endX) {
                                                val pixel = pixels[y * sampleWidth + x]
                                                redTotal += pixel shr 16 and 255
                                                greenTotal += pixel shr 8 and 255
                                                blueTotal += pixel and 255
                                            }
                                        }

                                        // SplitMix64 step giving a per-tile brightness factor in [0.94, 1.06).
                                        random += -7046029254386353131L
                                        var mixed = (random xor (random ushr 30)) * -4658895280553007687L
                                        mixed = (mixed xor (mixed ushr 27)) * -7723592293110705685L
                                        val variation = ((mixed xor (mixed ushr 31)) ushr 11) / RNG_SCALE * 0.12 + 0.94
                                        // 4080 is 16 pixels times 255, so dividing gives the
                                        // channel mean in 0..1. The 1.22 stretch about 0.5 then
                                        // raises contrast; for example, a mean of 0.75 becomes
                                        // 0.805 before the variation factor. Values may leave 0..1
                                        // at this point.
                                        var red = ((redTotal / 4080.0 - 0.5) * 1.22 + 0.5) * variation
                                        var green = ((greenTotal / 4080.0 - 0.5) * 1.22 + 0.5) * variation
                                        var blue = ((blueTotal / 4080.0 - 0.5) * 1.22 + 0.5) * variation
                                        // Uses Rec. 709 luma weights. Tiles brighter than 0.72
                                        // have all three channels scaled by the same factor, so
                                        // hue is kept; for example, brightness 0.9 gives a factor
                                        // of 0.8.
                                        val brightness = 0.2126 * red + 0.7152 * green + 0.0722 * blue
                                        if (brightness > 0.72) {
                                            val scaleDown = 0.72 / brightness
                                            red *= scaleDown
                                            green *= scaleDown
                                            blue *= scaleDown
                                        }
                                        add(RgbColor(red, green, blue))
                                    }
                                }
                            }
                        palette
                    }
                }
            // Covers both the zero-size and out-of-memory cases with the same generated palette
            // used when no bitmap is given.
            sampledColors ?: PlateBitmaps.generateColors(id, columns, rows, image)
        }
    val drawn: Bitmap? = PlateBitmaps.drawPlate(colorGrid, grid, width, height, 2.0f, 0.75f)
    result = drawn
    // blurBitmap returns its argument, so blurred is drawn itself, changed in place, and result
    // also holds the blurred pixels.
    val blurred = drawn?.let { blurBitmap(it) }
    if (blurred != null) {
        if (cachePersisted) {
            runCatching {
                // Writing to a .tmp file and then renaming leaves the cache file either absent or
                // a complete JPEG; if the rename fails, the temp file is deleted. runCatching
                // drops any I/O failure, so the memory cache below is still filled.
                val destination = File(ImageCache.getCacheDir(), "$cacheKey.jpg")
                val temporary = File("${destination.path}.tmp")
                temporary.outputStream().use { output ->
                    blurred.compress(Bitmap.CompressFormat.JPEG, 80, output)
                }
                if (!temporary.renameTo(destination)) {
                    temporary.delete()
                }
            }
        }
        // The memory cache receives the bitmap whether or not it was persisted.
        BitmapCache.put(blurred, cacheKey, id)
    }
    return result
}

// Blurs the bitmap in place; leaves it unblurred if the first pixel buffer cannot be allocated.
private fun blurBitmap(source: Bitmap): Bitmap {
    val width = source.width
    val height = source.height
    val pixelCount = width * height
    val input =
        try {
            IntArray(pixelCount)
        } catch (e: OutOfMemoryError) {
            return source
        }
    source.getPixels(input, 0, width, 0, 0, width, height)
    val output = IntArray(pixelCount)
    // All three radii come out as 1, since 1.32 and 1.1 both round to 1 and max keeps each at
    // least 1.
    val radii = intArrayOf(max(1, 1.32f.roundToInt()), max(1, 1.1f.roundToInt()), max(1, 1.1f.roundToInt()))
    // Each pass blurs input into output and then back into input with the flag flipped. After
    // three passes the result therefore sits in input, which is written back to the source.
    repeat(3) { pass ->
        PlateBitmaps.blurPixels(input, output, width, height, radii[pass], true)
        PlateBitmaps.blurPixels(output, input, width, height, radii[pass], false)
    }
    source.setPixels(input, 0, width, 0, 0, width, height)
    return source
}

/**
 * This is 2 to the 53, matching the 53 bits left after ushr 11, so the quotient lies in [0, 1).
 */
private const val RNG_SCALE = 9_007_199_254_740_992.0
