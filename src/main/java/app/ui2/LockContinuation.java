/*
 * The saved fields carry the queue, draft, bytes and flag across suspension. On resume it stores
 * the result, sets the sign bit of state and calls prepareDraft again with nulls and this frame.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation plumbing for SubmitQueue.prepareDraft.
public final class LockContinuation extends ContinuationImpl {
    public SubmitQueue savedQueue;
    public SubDraft savedDraft;
    public byte[] savedBytes;
    public boolean savedFlag;
    public final SubmitQueue owner;
    public Object value;
    public int state;

    public LockContinuation(SubmitQueue owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.state |= Integer.MIN_VALUE;
        return owner.prepareDraft(null, null, this);
    }
}
