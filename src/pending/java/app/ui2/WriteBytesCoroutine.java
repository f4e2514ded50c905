/*
 * Coroutine body that writes a byte payload to a draft's photo file through
 * SubmitQueue.writeAtomically and returns the outcome wrapped in x4.j_2. Success wraps Unit, and
 * any Throwable from locating or writing the file wraps a failure value, so errors reach the
 * caller as data instead of as exceptions. create keeps the scope argument in scope, and invoke
 * runs a fresh copy made by create; the body does not suspend.
 */
package app.ui2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class WriteBytesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;

    public final SubDraft source;
    /**
     * create hands the same array reference to each copy it makes.
     */
    public final byte[] payload;

    public WriteBytesCoroutine(SubDraft pendingDirtyWidgetInfo, byte[] pendingDirtyHosts, Continuation continuation) {
        super(2, continuation);
        this.source = pendingDirtyWidgetInfo;
        this.payload = pendingDirtyHosts;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        WriteBytesCoroutine cacheDirtyHostsCoroutine = new WriteBytesCoroutine(source, payload, continuation);
        cacheDirtyHostsCoroutine.scope = obj;
        return cacheDirtyHostsCoroutine;
    }

    @Override
    public final Object invoke(Object scope, Object pendingDirtyWidgetInfo) {
        return ((WriteBytesCoroutine) create((CoroutineScope) scope, (Continuation) pendingDirtyWidgetInfo)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object pendingDirtyHosts) {
        ResultKt.throwOnFailure(pendingDirtyHosts);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        SubDraft pendingDirtyWidgetInfo = this.source;
        byte[] bArr = this.payload;
        Object aV0;
        try {
            SubmitQueue savingQueue = SubmitQueue.INSTANCE;
            SubmitQueue.writeAtomically(SubmitQueue.photoFile(pendingDirtyWidgetInfo.id), bArr);
            aV0 = Unit.INSTANCE;
        } catch (Throwable aV) {
            aV0 = ResultKt.createFailure(aV);
        }

        aV0 = new x4.j_2(aV0);

        return aV0;
    }
}
