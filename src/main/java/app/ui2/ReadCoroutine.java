/*
 * Coroutine body that reads a queued photo's file, looked up by the job's id, into a byte array
 * and returns it, or null when the read throws. create keeps the scope argument in value, and
 * invoke builds a fresh copy through create and runs it straight away. The body never suspends, so
 * the whole read happens inside invokeSuspend.
 */
package app.ui2;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ReadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the scope given to create; invokeSuspend casts it back but reads nothing from it.
     */
    public Object value;
    public final PhotoJob source;

    public ReadCoroutine(PhotoJob pendingDraft, Continuation continuation) {
        super(2, continuation);
        this.source = pendingDraft;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ReadCoroutine pendingPhotoCoroutine = new ReadCoroutine(source, continuation);
        pendingPhotoCoroutine.value = obj;
        return pendingPhotoCoroutine;
    }

    @Override
    public final Object invoke(Object lVar, Object pendingDraft) {
        return ((ReadCoroutine) create((CoroutineScope) lVar, (Continuation) pendingDraft)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope scope = (CoroutineScope) this.value;
        PhotoJob p0 = this.source;
        Object aV0;
        // Any Throwable from locating or reading the file becomes a failure value instead of
        // escaping the coroutine.
        try {
            PhotoQueue photoQueue = PhotoQueue.INSTANCE;
            aV0 = FilesKt.readBytes(PhotoQueue.getPhotoFile(p0.id));
        } catch (Throwable aV) {
            aV0 = ResultKt.createFailure(aV);
        }

        // Exceptions from reading are caught rather than thrown; the caller receives the read
        // result, or null when that result is an Result.Failure.
        if (aV0 instanceof Result.Failure) {
            aV0 = null;
        }
        return aV0;
    }
}
