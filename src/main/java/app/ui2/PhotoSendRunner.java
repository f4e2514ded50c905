package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import ru.lanbeto.app.PhotoSendWorker;

/** Runs the calls of a background photo send through its worker, which renews the session once. */
public final class PhotoSendRunner implements TaskRunner {
    public final PhotoSendWorker worker;

    public PhotoSendRunner(PhotoSendWorker worker) {
        this.worker = worker;
    }

    @Override
    public Object run(Function1 action, ContinuationImpl continuation) {
        return this.worker.runWithFreshToken(null, action, continuation);
    }
}
