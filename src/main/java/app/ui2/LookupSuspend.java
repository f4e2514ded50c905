/*
 * Coroutine body that returns MapStyle.loadStyleForUrl for the captured key, running it directly
 * inside invokeSuspend.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class LookupSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String key;

    public LookupSuspend(String str, Continuation continuation) {
        super(2, continuation);
        this.key = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds a fresh copy bound to the new continuation, so each launch runs its own instance
        // with the same key.
        return new LookupSuspend(this.key, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LookupSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown before the style is loaded.
        ResultKt.throwOnFailure(obj);
        MapStyle state = MapStyle.INSTANCE;
        return MapStyle.loadStyleForUrl(this.key);
    }
}
