/*
 * Carries the saved values of SubmitQueue.submitDraft (source, store, request) and resumeState
 * across a suspension, and re-enters submitDraft when resumed.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadRequestContinuation extends ContinuationImpl {
    public Object result;

    public SubmitQueue source;
    public GameViewModel store;
    public SubDraft request;
    public int resumeState;

    public LoadRequestContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Sets the top bit to mark a resume, then calls submitDraft with nulls, so its data comes
        // from these fields.
        this.resumeState |= Integer.MIN_VALUE;
        SubmitQueue submitQueueInstance = SubmitQueue.INSTANCE;
        return SubmitQueue.submitDraft(null, null, this);
    }
}
