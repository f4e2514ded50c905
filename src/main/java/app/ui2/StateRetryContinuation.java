/*
 * Continuation object for PhotoQueue.runJob, with slots for the queue, a GameViewModel, a
 * PhotoJob, a NamedPayload, the resumed result and flag bits.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateRetryContinuation extends ContinuationImpl {
    public PhotoQueue source;
    public GameViewModel host;
    public PhotoJob session;
    public NamedPayload request;
    public Object result;
    public int stateBits;
    public final PhotoQueue owner;

    public StateRetryContinuation(PhotoQueue photoQueue, ContinuationImpl continuation) {
        super(continuation);
        this.owner = photoQueue;
    }

    /**
     * Records the result, sets the sign bit of stateBits and calls runJob again with three nulls
     * and this object.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.runJob(null, null, null, this);
    }
}
