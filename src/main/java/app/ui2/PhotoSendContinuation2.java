/*
 * Holds a callback and a saved value so that PhotoSendWorker.runWithFreshToken can be resumed on
 * the same worker after a suspension.
 */
package app.ui2;

import ru.lanbeto.app.PhotoSendWorker;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class PhotoSendContinuation2 extends ContinuationImpl {
    public Object result;

    public Object savedValue;

    public Function1 callback;
    public int resumeState;
    public final PhotoSendWorker worker;

    public PhotoSendContinuation2(PhotoSendWorker photoSendWorker, ContinuationImpl continuation) {
        super(continuation);
        this.worker = photoSendWorker;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Sets the sign bit of resumeState, then calls the static runWithFreshToken with the
        // worker first and nulls for the next two arguments.
        this.resumeState |= Integer.MIN_VALUE;
        return PhotoSendWorker.runWithFreshToken(this.worker, null, null, this);
    }
}
