/*
 * Keeps five untyped saved values, the last result and a step label for uploadPhoto while it is
 * suspended, tied to one PhotoQueue.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of PhotoQueue.uploadPhoto.
public final class RetryStateMachine extends ContinuationImpl {
    public Object local0;
    public Object local1;
    public Object local2;
    public Object local3;
    public Object local4;
    public Object result;
    public final PhotoQueue queue;
    public int label;

    public RetryStateMachine(PhotoQueue queue, ContinuationImpl continuation) {
        super(continuation);
        this.queue = queue;
    }

    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Re-enters uploadPhoto on the same queue with four null arguments, so all the state it
        // needs must already be in these fields.
        this.label |= Integer.MIN_VALUE;
        return this.queue.uploadPhoto(null, null, null, null, this);
    }
}
