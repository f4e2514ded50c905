package app.ui2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream

/** JPEG helpers of the photo sends. */
object PhotoCodec {
    /**
     * The photo at three quarters of its size (at least 640 px on its longer side), JPEG quality
     * 80; null when it cannot be decoded or gets no smaller.
     */
    fun shrink(jpeg: ByteArray): ByteArray? {
        val bmp = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size) ?: return null
        val longest = maxOf(bmp.width, bmp.height)
        val target = maxOf(640, longest * 3 / 4)
        val scaled = if (target < longest) {
            Bitmap.createScaledBitmap(bmp, maxOf(1, bmp.width * target / longest), maxOf(1, bmp.height * target / longest), true)
        } else bmp
        val out = ByteArrayOutputStream()
        if (!scaled.compress(Bitmap.CompressFormat.JPEG, 80, out)) return null
        return out.toByteArray().takeIf { it.size < jpeg.size }
    }
}
