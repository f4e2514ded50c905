/*
 * Suspension frame for BgUploadWorker.doWork. It holds the worker, the label in pushAction and
 * saved locals, and invokeSuspend records the resumed value before re-entering doWork with this
 * frame.
 */
package app.ui2;

import ru.lanbeto.app.BgUploadWorker;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploadWorkerContinuation extends ContinuationImpl {

    public final BgUploadWorker worker;

    public BgUploadWorker w;

    public Object input;

    public int pushAction;

    public String shortCodeLabel;

    public UploadWorkerContinuation(BgUploadWorker bgUploadWorker, ContinuationImpl continuation) {
        super(continuation);
        this.worker = bgUploadWorker;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        this.input = input;
        // Sign bit marks the state machine as resumed.
        this.pushAction |= Integer.MIN_VALUE;
        BgUploadWorker bgUploadWorker = this.worker;
        // doWork reads its progress from this frame's fields rather than starting over.
        return bgUploadWorker.doWork(this);
    }
}
