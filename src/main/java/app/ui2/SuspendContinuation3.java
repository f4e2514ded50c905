/*
 * Suspended frame for ModerationStore.editSubmission, bound to the store it resumes on. It also
 * holds a store, a submission, the last result and the label.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation3 extends ContinuationImpl {
    public ModerationStore store;
    public ModSub submission;
    public Object result;
    public int label;

    public final ModerationStore moderationStore;

    public SuspendContinuation3(ModerationStore moderationStore, ContinuationImpl continuation) {
        super(continuation);
        this.moderationStore = moderationStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Resumes through the final moderationStore set at construction, not through the mutable
        // store field.
        return this.moderationStore.editSubmission(null, null, null, null, this);
    }
}
