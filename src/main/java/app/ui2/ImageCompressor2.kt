package app.ui2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri

import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

// Decodes, orients, scales and JPEG-compresses images to fit a byte budget,
//   optionally copying EXIF tags into the result.
object ImageCompressor2 {

    // JPEG qualities tried in order while the output is too large
    @JvmField
    val qualitySteps: List<Int> = listOf(85, 75, 65)
    val lowerQualitySteps: List<Int> = listOf(80, 72, 64)

    /** The decoded picture scaled to at most maxSize on its longer side: decodeSampled under the name its callers use. */
    @JvmStatic
    fun loadScaledBitmap(uri: Uri, maxSize: Int): Bitmap? = decodeSampled(uri, maxSize)

    fun decodeSampled(uri: Uri, maxSize: Int): Bitmap? {
        try {
            val contentResolver = AppContext.get().contentResolver
            val bounds = BitmapFactory.Options()
            bounds.inJustDecodeBounds = true
            contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
            val width = bounds.outWidth
            val height = bounds.outHeight
            if (width <= 0 || height <= 0) return null
            // Largest power-of-two sample size that keeps the longer side at least maxSize
            var sampleSize = 1
            // Example: 4000x3000 with maxSize 1600 gives 2000 >= 1600, so sampleSize 2; 1000 <
            // 1600 stops. The 2000-px decode is then scaled to 1600.
            while (max(width, height) / (sampleSize * 2) >= maxSize) {
                sampleSize *= 2
            }
            // Each decode consumes its stream, so the uri is opened again for pixels and again for
            // EXIF.
            val bitmap = contentResolver.openInputStream(uri)?.use {
                val options = BitmapFactory.Options()
                options.inSampleSize = sampleSize
                BitmapFactory.decodeStream(it, null, options)
            }
            val exif = contentResolver.openInputStream(uri)?.use { ExifInterface(it) }
            val matrix = if (exif != null) orientationMatrix(exif) else Matrix()
            // Side effect: lastRead becomes null when the uri yields no EXIF.
            ExifTags.lastRead = if (exif != null) {
                val path = uri.path
                ExifUtils.readTags(exif, path != null && path.contains("/shots/"))
            } else {
                null
            }
            if (bitmap != null) return scaleAndRotate(bitmap, matrix, maxSize)
        } catch (e: Exception) {
            // Failures, including OutOfMemoryError, yield null instead of propagating.
            return null
        } catch (e: OutOfMemoryError) {
            return null
        }
        return null
    }

    fun orientationMatrix(exif: ExifInterface): Matrix {
        val matrix = Matrix()
        // Values 1 and unknown leave the identity matrix.
        when (exif.getAttributeInt("Orientation", 1)) {
            2 -> matrix.postScale(-1.0f, 1.0f)
            3 -> matrix.postRotate(180.0f)
            4 -> matrix.postScale(1.0f, -1.0f)
            5 -> {
                matrix.postRotate(90.0f)
                matrix.postScale(-1.0f, 1.0f)
            }
            6 -> matrix.postRotate(90.0f)
            7 -> {
                matrix.postRotate(270.0f)
                matrix.postScale(-1.0f, 1.0f)
            }
            8 -> matrix.postRotate(270.0f)
        }
        return matrix
    }

    fun scaleAndRotate(bitmap: Bitmap, matrix: Matrix, maxSize: Int): Bitmap {
        val scale = min(1.0f, maxSize.toFloat() / max(bitmap.width, bitmap.height))
        if (scale >= 1.0f && matrix.isIdentity) return bitmap
        val transform = Matrix(matrix)
        // preScale applies the scale before the orientation transform.
        transform.preScale(scale, scale)
        val result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, transform, true)
        // createBitmap can return the input itself; in every other case the input is recycled and
        // must not be used afterwards.
        if (result != bitmap) bitmap.recycle()
        return result
    }

    fun compress(
        bitmap: Bitmap,
        maxSize: Int = 1600,
        exif: ExifTags? = null,
        maxMegabytes: Double? = null,
        steps: List<Int> = qualitySteps,
    ): ByteArray? {
        // The default 8 MB * 0.9 is far above the cap, so the budget is 819,200 bytes unless
        // maxMegabytes is below about 0.87, e.g. 0.5 gives 471,859.
        val budget = min(800 * 1024L, ((maxMegabytes ?: 8.0) * 1024.0 * 1024.0 * 0.9).toLong())
        var scaled = downscale(bitmap, maxSize) ?: return null
        // steps must not be empty.
        var bytes = encodeJpeg(scaled, steps[0]) ?: return null
        var attempts = 0
        var stepIndex = 0
        // Lower the quality first, then shrink the image by 15% per attempt
        while (bytes.size > budget && attempts < 8) {
            attempts++
            if (stepIndex < steps.size - 1) {
                stepIndex++
            } else {
                // Example: 1600 becomes 1360, then 1156; never below 64.
                val target = (max(scaled.width, scaled.height) * 0.85f).toInt().coerceAtLeast(64)
                scaled = downscale(scaled, target) ?: break
            }
            bytes = encodeJpeg(scaled, steps[stepIndex]) ?: return null
        }
        return withExif(bytes, exif)
    }

    /** The quality steps (for callers that name them presets). */
    @JvmField
    val presets: List<Int> = qualitySteps

    @JvmStatic
    fun compressJpeg(bitmap: Bitmap, quality: Int): ByteArray? = encodeJpeg(bitmap, quality)

    fun encodeJpeg(bitmap: Bitmap, quality: Int): ByteArray? {
        return try {
            ByteArrayOutputStream().use { stream ->
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)) stream.toByteArray() else null
            }
        } catch (e: Exception) {
            null
        }
    }

    fun downscale(bitmap: Bitmap, maxSize: Int): Bitmap? {
        return try {
            val longest = max(bitmap.width, bitmap.height)
            if (longest <= maxSize) return bitmap
            val factor = maxSize.toFloat() / longest
            // Keeps extreme aspect ratios above zero: 3000x2 scaled to 1600 gives height 1.
            val width = (bitmap.width * factor).roundToInt().coerceAtLeast(1)
            val height = (bitmap.height * factor).roundToInt().coerceAtLeast(1)
            Bitmap.createScaledBitmap(bitmap, width, height, true)
        } catch (e: OutOfMemoryError) {
            null
        }
    }

    /** The gentler steps a second attempt uses. */
    @JvmField
    val fallbackQualitySteps: List<Int> = lowerQualitySteps

    /** The longest side a submitted photo gets: the rules' photoPx, clamped to 400..1600 (1600 without rules). */
    @JvmStatic
    fun maxDimension(status: SubLimits?): Int = status?.photoPx?.coerceIn(400, 1600) ?: 1600

    /**
     * [compress] with the EXIF of [exif], trying [steps] (the standard ones when null) and then
     * qualities down to [minQuality] before it shrinks the picture.
     */
    @JvmStatic
    fun compressToLimit(
        bitmap: Bitmap,
        maxSize: Int,
        exif: ExifData?,
        maxMegabytes: Double?,
        steps: List<Int>?,
        minQuality: Int,
    ): ByteArray? {
        val tried = (steps ?: qualitySteps).filter { it >= minQuality }.ifEmpty { listOf(minQuality) }
        val all = if (tried.last() > minQuality) tried + minQuality else tried
        return compress(bitmap, maxSize, exif?.let { ExifTags(it.tags) }, maxMegabytes, all)
    }

    fun maxImageSize(quota: QuotaInfo?): Int {
        // A null quota or maxImageSize gives 1600; other values are clamped to 400..1600.
        return quota?.maxImageSize?.coerceIn(400, 1600) ?: 1600
    }

    // Writes the JPEG to a temp file to copy the tags in, with orientation reset to normal
    fun withExif(bytes: ByteArray, exif: ExifTags?): ByteArray {
        if (exif == null) return bytes
        val tags = exif.tags
        if (tags.isEmpty()) return bytes
        val file = File.createTempFile("exif", ".jpg", AppContext.get().cacheDir)
        try {
            file.writeBytes(bytes)
            val exifInterface = ExifInterface(file.path)
            for ((key, value) in tags) {
                // Non-String entries throw ClassCastException, which returns the untagged bytes.
                exifInterface.setAttribute(key as String, value as String)
            }
            // Pixels from decodeSampled are already oriented, so a copied orientation tag would
            // rotate them twice.
            exifInterface.setAttribute("Orientation", "1")
            exifInterface.saveAttributes()
            return file.readBytes()
        } catch (e: Exception) {
            return bytes
        } finally {
            // The temp file is removed on success and on failure.
            file.delete()
        }
    }
}
