/*
 * Coroutine body that totals disk usage. It adds the long returned by GameScreensKt.getCacheDir to
 * the summed lengths of the entries directly inside ImageCache's cache directory. Unlike the
 * sibling lambdas, invoke returns the body's result, a boxed Long, to the caller.
 */
package app.ui2;

import java.io.File;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CacheSizeCalculator extends SuspendLambda implements Function2<Object, Object, Object> {

    public CacheSizeCalculator(int i, Continuation dVar) {
        super(i, dVar);
    }

    @Override
    public final Continuation create(Object obj, Continuation dVar) {
        return new CacheSizeCalculator(2, dVar);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CacheSizeCalculator) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        long cacheSize = GameScreensKt.getCacheDir();
        ImageCache imageCache = ImageCache.INSTANCE;
        Object objS;
        // An exception while listing or measuring becomes a failure value, so the image part
        // counts as 0 and the total is still returned.
        try {
            File[] fileArrListFiles = ImageCache.getCacheDir().listFiles();
            long j;
            // listFiles gives null when the directory cannot be listed, which also counts as 0;
            // only top-level entries are summed.
            if (fileArrListFiles != null) {
                j = 0L;
                for (File file : fileArrListFiles) {
                    j += file.length();
                }
            } else {
                j = 0L;
            }
            objS = j;
        } catch (Throwable th) {
            objS = ResultKt.createFailure(th);
        }
        Long zero = 0L;
        // Example: getCacheDir returns 1000 and the directory holds files of 100 and 250 bytes,
        // giving 1350; if listing threw, the result is 1000.
        return new Long(((Number) (objS instanceof Result.Failure ? zero : objS)).longValue() + cacheSize);
    }
}
