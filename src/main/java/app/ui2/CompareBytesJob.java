/*
 * Coroutine body that reports whether the photo file stored for a SubDraft holds exactly the given
 * bytes. create copies the captured draft and bytes into a fresh instance for each start, and
 * invoke runs that instance at once with Unit.
 */
package app.ui2;

import java.util.Arrays;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.io.FilesKt;

public final class CompareBytesJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final byte[] $bytes;
    public final SubDraft $item;
    public Object L$0;

    public CompareBytesJob(SubDraft item, byte[] bArr, Continuation continuation) {
        super(2, continuation);
        this.$item = item;
        this.$bytes = bArr;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CompareBytesJob job = new CompareBytesJob(this.$item, this.$bytes, continuation);
        job.L$0 = obj;
        return job;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CompareBytesJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is thrown here, before any file access.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        SubDraft item = this.$item;
        byte[] bArr = this.$bytes;
        Object outcome;
        try {
            SubmitQueue queue = SubmitQueue.INSTANCE;
            // Arrays.equals is true only for equal length and equal content, so a file that is
            // longer, shorter or differs in a single byte gives false.
            outcome = Boolean.valueOf(Arrays.equals(FilesKt.readBytes(SubmitQueue.photoFile(item.id)), bArr));
        } catch (Throwable th) {
            outcome = ResultKt.createFailure(th);
        }
        // Any throwable while locating or reading the file, such as a missing file, becomes false
        // instead of propagating, so callers only ever get a Boolean.
        return outcome instanceof Result.Failure ? Boolean.FALSE : outcome;
    }
}
