/*
 * Holds the first and second locals and the resume result for ModerationStore.loadTab on the
 * owning store. Resuming stores the outcome, sets the top bit of state and calls owner.loadTab
 * with null and this object.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OtContinuation extends ContinuationImpl {
    public ModerationStore first;
    public MediaKind second;
    public Object result;
    public int state;
    public final ModerationStore owner;

    public OtContinuation(ModerationStore ot, ContinuationImpl continuation) {
        super(continuation);
        this.owner = ot;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.state |= 0x80000000;
        return this.owner.loadTab(null, this);
    }
}
