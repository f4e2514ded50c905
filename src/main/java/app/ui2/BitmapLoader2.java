/*
 * Coroutine body that compresses one captured Bitmap with ImageCompressor2.compressToLimit,
 * passing fixed arguments and the shared fallbackQualitySteps list, and returns whatever that call
 * returns. invoke builds a fresh instance through create for the given continuation and starts it
 * with Unit.
 */
package app.ui2;

import android.graphics.Bitmap;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;
import kotlin.ResultKt;

public final class BitmapLoader2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Bitmap $bitmap;

    public BitmapLoader2(Bitmap bitmap, Continuation continuation) {
        super(2, continuation);
        this.$bitmap = bitmap;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each create call yields a new instance holding the same bitmap, so each start runs with
        // its own continuation.
        return new BitmapLoader2(this.$bitmap, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        return ((BitmapLoader2) create((CoroutineScope) obj, (Continuation) obj1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed Result handed in on resume is rethrown here, so compression never begins after
        // an upstream failure.
        ResultKt.throwOnFailure(obj);
        List steps = ImageCompressor2.fallbackQualitySteps;
        return ImageCompressor2.compressToLimit(this.$bitmap, 1024, null, null, steps, 28);
    }
}
