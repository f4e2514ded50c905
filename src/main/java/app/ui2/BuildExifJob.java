/*
 * Coroutine body that compresses bitmap to fit under limit, carrying exifData along. The maximum
 * dimension is chosen from the current SubmitQueue status, and the job's result is whatever
 * compressToLimit returns.
 */
package app.ui2;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class BuildExifJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Bitmap bitmap;
    public final ExifData exifData;
    public final Double limit;

    public BuildExifJob(Bitmap bitmap, ExifData exifData, Double d, Continuation continuation) {
        super(2, continuation);
        this.bitmap = bitmap;
        this.exifData = exifData;
        this.limit = d;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BuildExifJob(this.bitmap, this.exifData, this.limit, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BuildExifJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The status is read when the job runs, not when it is built, so a status change between
        // creation and execution changes the dimension used; limit is a boxed Double and may be
        // null.
        return ImageCompressor2.compressToLimit(this.bitmap, ImageCompressor2.maxDimension(SubmitQueue.getStatus()), this.exifData, this.limit, null, 40);
    }
}
