package app.ui2;

import ru.lanbeto.app.PhotoSendWorker;

public final class PhotoSendContinuation2 extends D4.c_2 {
    public Object result;

    public Object savedValue;

    public K4.c_2 callback;
    public int resumeState;
    public final PhotoSendWorker worker;

    public PhotoSendContinuation2(PhotoSendWorker photoSendWorker, D4.c_2 continuation) {
        super(continuation);
        this.worker = photoSendWorker;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Only the sign bit is set, so the lower bits of resumeState keep their step for
        // runWithFreshToken.
        this.resumeState |= Integer.MIN_VALUE;
        return PhotoSendWorker.runWithFreshToken(this.worker, null, null, this);
    }
}
