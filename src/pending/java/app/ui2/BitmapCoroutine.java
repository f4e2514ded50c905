package app.ui2;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Two-argument suspend block that compresses bitmap with exifData. create copies both fields into
 * a fresh instance for each run.
 */
public final class BitmapCoroutine extends D4.j_2 implements K4.e_2 {
    public final Bitmap bitmap;
    public final ExifData exifData;

    public BitmapCoroutine(Bitmap bitmap, ExifData exifData, B4.d_2 continuation) {
        super(2, continuation);
        this.bitmap = bitmap;
        this.exifData = exifData;
    }

    @Override
    public final B4.d_2 create(Object obj, B4.d_2 continuation) {
        return new BitmapCoroutine(this.bitmap, this.exifData, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BitmapCoroutine) create((T4.v_2) obj, (B4.d_2) obj2)).invokeSuspend(x4.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // q3.a_2.W is applied to the incoming result before any compression starts.
        q3.a_2.W(obj);
        List qualitySteps = ImageCompressor.qualitySteps;
        // Only bitmap, 0 and exifData are given; the trailing 58 decides which of the remaining
        // parameters take their defaults.
        return ImageCompressor.compressToLimit$default(this.bitmap, 0, this.exifData, null, null, 58);
    }
}
