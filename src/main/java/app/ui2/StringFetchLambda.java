/*
 * Coroutine body that downloads a map style for the captured key through MapStyle.downloadStyle
 * and returns that result. Unlike the Unit-returning lambdas here, invoke hands the body's return
 * value back to its caller.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class StringFetchLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String key;

    public StringFetchLambda(String str, Continuation continuation) {
        super(2, continuation);
        this.key = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets a fresh instance carrying the same key.
        return new StringFetchLambda(this.key, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StringFetchLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown before any download begins.
        ResultKt.throwOnFailure(obj);
        MapStyle styleStore = MapStyle.INSTANCE;
        return MapStyle.downloadStyle(this.key);
    }
}
