/*
 * Decodes the photo that SubmitQueue.photoFile resolves for a path string into a downsampled
 * Bitmap, as a coroutine body that finishes without suspending. invoke makes a fresh instance
 * through create, which copies the path and keeps the scope, then runs invokeSuspend at once. Any
 * Throwable while resolving or decoding is swallowed and null is returned instead.
 * BitmapFactory.decodeFile also returns null for a file it cannot decode, so callers must handle
 * null.
 */
package app.ui2;

import android.graphics.BitmapFactory;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BitmapDecoder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String path;
    public Object scope;

    public BitmapDecoder(String str, Continuation continuation) {
        super(2, continuation);
        this.path = str;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        BitmapDecoder decoder = new BitmapDecoder(this.path, continuation);
        decoder.scope = object;
        return decoder;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((BitmapDecoder) create((CoroutineScope) object, (Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        // Rethrows a failed resume result before any file work starts, outside the try.
        ResultKt.throwOnFailure(object);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        String str = this.path;
        Object obj;
        try {
            SubmitQueue submitQueueInstance = SubmitQueue.INSTANCE;
            String path = SubmitQueue.photoFile(str).getPath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decode at 1/8 resolution
            options.inSampleSize = 8;
            // A 4000 by 3000 image decodes as 500 by 375, with 64 times fewer pixels.
            obj = BitmapFactory.decodeFile(path, options);
        } catch (Throwable e) {
            obj = ResultKt.createFailure(e);
        }
        return ((obj instanceof Result.Failure) ? null : obj);
    }
}
