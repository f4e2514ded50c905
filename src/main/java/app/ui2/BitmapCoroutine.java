package app.ui2;

import android.graphics.Bitmap;

import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Two-argument suspend block that compresses bitmap with exifData. create copies both fields into
 * a fresh instance for each run.
 */
public final class BitmapCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Bitmap bitmap;
    public final ExifData exifData;

    public BitmapCoroutine(Bitmap bitmap, ExifData exifData, Continuation continuation) {
        super(2, continuation);
        this.bitmap = bitmap;
        this.exifData = exifData;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BitmapCoroutine(this.bitmap, this.exifData, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BitmapCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // throwOnFailure is applied to the incoming result before any compression starts.
        ResultKt.throwOnFailure(obj);
        List qualitySteps = ImageCompressor.qualitySteps;
        // Only bitmap, 0 and exifData are given; the trailing 58 decides which of the remaining
        // parameters take their defaults.
        return ImageCompressor.compressToLimit$default(this.bitmap, 0, this.exifData, null, null, 58);
    }

    /** Encodes the bitmap with its EXIF data off any coroutine (no continuation). */
    public BitmapCoroutine(Bitmap bitmap, ExifData exifData) {
        this(bitmap, exifData, null);
    }

    /** The JPEG bytes of the bitmap, or null when it cannot be encoded. */
    public final byte[] run() {
        return (byte[]) invokeSuspend(Unit.INSTANCE);
    }
}
