/*
 * Coroutine body that returns PlateBitmaps.fetch for a captured id and query. fetch is called
 * without a continuation, so all the work runs in the first invokeSuspend.
 */
package app.ui2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class TextFetchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int id;
    public final String query;

    public TextFetchCoroutine(int i, Continuation continuation, String str) {
        super(2, continuation);
        this.id = i;
        this.query = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each new continuation gets its own copy of id and query, so one lambda can be started
        // more than once.
        return new TextFetchCoroutine(this.id, continuation, this.query);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TextFetchCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown here before any fetch is attempted.
        ResultKt.throwOnFailure(obj);
        BitmapLruCache bitmapLruCache = PlateBitmaps.cache;
        return PlateBitmaps.fetch(this.id, this.query);
    }
}
