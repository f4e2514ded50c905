/*
 * Suspension state for UploadTracker.resolveUpload, with slots for a tracker, a string and a
 * WorkManager. On resume it stores the result, marks label and calls resolveUpload again on the
 * owning tracker with itself.
 */
package app.ui2;

import androidx.work.WorkManager;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StorageContinuation extends ContinuationImpl {
    public UploadTracker L$0;
    public String L$1;
    public WorkManager L$2;
    public Object result;
    public int label;
    public final UploadTracker this$0;

    public StorageContinuation(UploadTracker uploadTracker, ContinuationImpl completion) {
        super(completion);
        this.this$0 = uploadTracker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.resolveUpload(null, this);
    }
}
