/*
 * Holds one local and the resume result for ModerationStore.loadTabIfStale on the owning store.
 * Resuming stores the outcome, sets the top bit of state and calls owner.loadTabIfStale with null,
 * false and this object.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OtPendingContinuation extends ContinuationImpl {
    public ModerationStore first;
    public Object result;
    public int state;
    public final ModerationStore owner;

    public OtPendingContinuation(ModerationStore ot, ContinuationImpl continuation) {
        super(continuation);
        this.owner = ot;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.state |= 0x80000000;
        return this.owner.loadTabIfStale(null, false, this);
    }
}
