/*
 * A coroutine body that produces a luminance grid from a bitmap. It uses the captured bitmap and
 * key when both exist. Otherwise it falls back to a plate bitmap from PlateBitmaps, found by size
 * and name, and pairs it with the fallback key. invoke builds a fresh instance through create and
 * runs it at once with Unit.
 */
package app.ui2;

import android.graphics.Bitmap;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadBitmapTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Bitmap $bitmap;
    public final String $fallbackKey;
    public final String $key;
    public final String $name;
    public final int $size;

    public LoadBitmapTask(Bitmap bitmap, String key, String fallbackKey, int size, String name, Continuation continuation) {
        super(2, continuation);
        this.$bitmap = bitmap;
        this.$key = key;
        this.$fallbackKey = fallbackKey;
        this.$size = size;
        this.$name = name;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The copy keeps all five captured values and takes only the new continuation.
        return new LoadBitmapTask(this.$bitmap, this.$key, this.$fallbackKey, this.$size, this.$name, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return invoke((CoroutineScope) scope, (Continuation) continuation);
    }

    public final Object invoke(CoroutineScope scope, Continuation continuation) {
        return ((LoadBitmapTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // This rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(result);
        Bitmap bitmap = this.$bitmap;
        // Both the bitmap and the key must be non-null. If either is null, the code takes the
        // fallback path.
        if (bitmap != null) {
            String key = this.$key;
            if (key != null) {
                return GameScreens4.computeLuminanceGrid(key, bitmap);
            }
        }
        BitmapLruCache cache = PlateBitmaps.cache;
        // The cached plate is tried first. If that returns null, getOrRender is called with the
        // same size and name.
        Bitmap cached = PlateBitmaps.getCached(this.$size, this.$name);
        if (cached == null) {
            cached = PlateBitmaps.getOrRender(this.$size, this.$name);
        }
        // The fallback path always uses $fallbackKey, even when $key was set but $bitmap was null.
        return GameScreens4.computeLuminanceGrid(this.$fallbackKey, cached);
    }
}
