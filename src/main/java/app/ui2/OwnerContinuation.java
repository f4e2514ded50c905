/*
 * Coroutine frame for ModerationStore.loadSummary: each resume stores the incoming result, sets
 * the top bit of label, and calls loadSummary on target again, passing itself as the continuation.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerContinuation extends ContinuationImpl {
    public final ModerationStore target;
    public Object result;
    public int label;
    public ModerationStore owner;

    public OwnerContinuation(ModerationStore moderationStore, ContinuationImpl completion) {
        super(completion);
        this.target = moderationStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.target.loadSummary(this);
    }
}
