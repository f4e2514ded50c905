/*
 * Runs as a coroutine body that shrinks a captured bitmap to the current submission limits.
 * invokeSuspend reads the size cap and the megabyte limit from SubmitQueue's status and the
 * transform from the PinController, then hands them all to ImageCompressor2.compressToLimit and
 * returns its result. It has no suspension point, so one call runs it to the end.
 */
package app.ui2;

import android.graphics.Bitmap;

import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BitmapRenderCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Bitmap bitmap;
    public final PinController controller;

    public BitmapRenderCoroutine(Bitmap bitmap, PinController controller, Continuation continuation) {
        super(2, continuation);
        this.bitmap = bitmap;
        this.controller = controller;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new BitmapRenderCoroutine(this.bitmap, this.controller, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unlike the sibling lambdas that return Unit, this hands back whatever invokeSuspend
        // returns, so the compressed result reaches the caller.
        return ((BitmapRenderCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        List qualitySteps = ImageCompressor2.qualitySteps;
        PinController pinController = this.controller;
        SubmitQueue queue = SubmitQueue.INSTANCE;
        int maxDim = ImageCompressor2.maxDimension(SubmitQueue.getStatus());
        ExifData transform = pinController.getAdjustedTransform();
        SubLimits status = SubmitQueue.getStatus();
        // With no status, targetMb is null and compressToLimit gets no megabyte target.
        Double targetMb = status != null ? status.getPhotoMaxMb() : null;
        return ImageCompressor2.compressToLimit(this.bitmap, maxDim, transform, targetMb, null, 40);
    }
}
