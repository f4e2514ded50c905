/*
 * Suspend lambda that stores value in MedalCatalog.iconCache under entry.sha256. It has no
 * suspension point, so it finishes on its first invokeSuspend. invoke builds a fresh instance
 * through create and runs it immediately.
 */
package app.ui2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StoreEntryCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final IconRef entry;
    public final BaseState value;

    public StoreEntryCoroutine(IconRef entry, BaseState value, Continuation continuation) {
        super(2, continuation);
        this.entry = entry;
        this.value = value;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new StoreEntryCoroutine(this.entry, this.value, continuation);
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        return ((StoreEntryCoroutine) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // Rethrows if the coroutine was resumed with a failure, before anything is written to the
        // cache.
        ResultKt.throwOnFailure(value);
        MedalCatalog.iconCache.put(this.entry.sha256, this.value);
        return Unit.INSTANCE;
    }
}
