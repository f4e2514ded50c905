/*
 * Keeps the suspended state of PhotoSendWorker.doWork between suspensions, including an iterator,
 * the current PhotoJob, a count and a runner. When resumed it stores the result, marks itself
 * resumed and re-enters doWork with itself.
 */
package app.ui2;

import java.util.Iterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import ru.lanbeto.app.PhotoSendWorker;

public final class PhotoSendContinuation extends ContinuationImpl {
    public int label;
    public PhotoJob photo;
    public int count;
    public Object result;
    public final PhotoSendWorker this$0;
    public PhotoSendRunner worker;
    public Iterator it;

    public PhotoSendContinuation(PhotoSendWorker photoSendWorker, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = photoSendWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.this$0.doWork(this);
    }
}
