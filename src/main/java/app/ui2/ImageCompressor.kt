package app.ui2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import java.io.ByteArrayInputStream
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

internal fun compressImage(imageHolder: Ref.ObjectRef<ByteArray?>): ByteArray? {
    // A null element throws here instead of returning null.
    val imgBytes = imageHolder.element as ByteArray
    var bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.size) ?: return null
    // Both sides shrink to 75%, e.g. 4000x3000 becomes 3000x2250.
    val w = (bitmap.width * 0.75).roundToInt().coerceAtLeast(1)
    val h = (bitmap.height * 0.75).roundToInt().coerceAtLeast(1)
    bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true)
    runCatching { ImageCompressor2.orientationMatrix(ExifInterface(ByteArrayInputStream(imgBytes))) }.getOrNull()?.let { bitmap = ImageCompressor2.scaleAndRotate(bitmap, it, Int.MAX_VALUE) }
    val compressed = ImageCompressor.compressJpeg(bitmap, 70) ?: return null
    // EXIF comes from the original bytes; unreadable EXIF yields null.
    val exifData = runCatching {
        val exif = ExifInterface(ByteArrayInputStream(imgBytes))
        readExifTags(exif, isFromCamera = false)
    }.getOrNull()
    return ImageCompressor.writeExif(compressed, exifData)
}

/** JPEG encoding and EXIF copying for the photos sent with a spot. */
internal object ImageCompressor {
    /** The JPEG qualities tried in turn, as the Java callers read them. */
    @JvmField
    val qualitySteps: List<Int> = ImageCompressor2.qualitySteps

    /**
     * [ImageCompressor2.compress] in the compiled default-argument form the Java callers use: mask
     * bit 1 = default size, bit 3 = no size limit in MB, bit 4 = the default quality steps.
     */
    @JvmStatic
    @JvmName("compressToLimit\$default")
    fun compressToLimitDefault(bitmap: Bitmap, maxSize: Int, exif: ExifData?, maxMegabytes: Double?, steps: List<Int>?, mask: Int): ByteArray? =
        ImageCompressor2.compress(
            bitmap,
            if (mask and 2 != 0) 1600 else maxSize,
            exif?.let { ExifTags(it.tags) },
            if (mask and 8 != 0) null else maxMegabytes,
            if (mask and 16 != 0 || steps == null) qualitySteps else steps,
        )

    fun compressJpeg(bitmap: Bitmap, quality: Int): ByteArray? = ImageCompressor2.encodeJpeg(bitmap, quality)

    /** The JPEG [bytes] with the tags of [exif] written in; without tags the bytes as they are. */
    fun writeExif(bytes: ByteArray, exif: ExifData?): ByteArray =
        ImageCompressor2.withExif(bytes, exif?.let { ExifTags(it.tags) })
}

/** The copyable EXIF tags of [exif]; see IntegrityHelper.captureExif. */
internal fun readExifTags(exif: ExifInterface, isFromCamera: Boolean): ExifData =
    IntegrityHelper.captureExif(exif, isFromCamera)
