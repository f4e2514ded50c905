package app.ui2

import android.graphics.Bitmap

/** The JPEG bytes of an edited submission's photo with its EXIF data; null when it cannot be encoded. */
fun PhotoBytesCoroutine(bitmap: Bitmap, exif: ExifData?): ByteArray? = BitmapCoroutine(bitmap, exif).run()
