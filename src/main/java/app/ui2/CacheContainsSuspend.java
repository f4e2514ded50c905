/*
 * Coroutine body that reports whether MedalCatalog.iconCache already holds the sha256 of the
 * captured IconRef as a key, returning the answer boxed as a Boolean without suspending.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class CacheContainsSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    public final IconRef source;

    public CacheContainsSuspend(IconRef iconRef, Continuation continuation) {
        super(2, continuation);
        this.source = iconRef;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CacheContainsSuspend(this.source, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance bound to the given continuation through create and
        // runs its body at once with Unit.
        return ((CacheContainsSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown here, before the cache is read.
        ResultKt.throwOnFailure(obj);
        return Boolean.valueOf(MedalCatalog.iconCache.containsKey(this.source.sha256));
    }
}
