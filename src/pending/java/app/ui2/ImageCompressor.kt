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
    val compressed = ImageCompressor.compressJpeg(bitmap, 70) ?: return null
    // EXIF comes from the original bytes; unreadable EXIF yields null.
    val exifData = runCatching {
        val exif = ExifInterface(ByteArrayInputStream(imgBytes))
        readExifTags(exif, isFromCamera = false)
    }.getOrNull()
    return ImageCompressor.writeExif(compressed, exifData)
}
