/*
 * Coroutine body that writes the given bytes to the photo file for a SubDraft and reports success
 * as a Boolean. create builds a fresh instance holding the same draft and bytes for each start,
 * and invoke runs it immediately.
 */
package app.ui2;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class WriteBytesJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final byte[] $bytes;
    public final SubDraft $item;
    public Object L$0;

    public WriteBytesJob(SubDraft item, byte[] bArr, Continuation continuation) {
        super(2, continuation);
        this.$item = item;
        this.$bytes = bArr;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        WriteBytesJob job = new WriteBytesJob(this.$item, this.$bytes, continuation);
        job.L$0 = obj;
        return job;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((WriteBytesJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        SubDraft item = this.$item;
        byte[] bArr = this.$bytes;
        Object outcome;
        try {
            SubmitQueue queue = SubmitQueue.INSTANCE;
            // The target path comes from photoFile(item.id), so the draft's id decides which file
            // is replaced.
            SubmitQueue.writeAtomically(SubmitQueue.photoFile(item.id), bArr);
            outcome = Unit.INSTANCE;
        } catch (Throwable th) {
            outcome = ResultKt.createFailure(th);
        }
        // The result is true only when writeAtomically returned normally; any throwable during the
        // write gives false instead of reaching the caller.
        return !(outcome instanceof Result.Failure);
    }
}
