/*
 * Saved state for a suspended ModerationStore.refreshCounts call. On resume it records the result,
 * sets the sign bit of state and re-enters refreshCounts on the owning store, passing itself so
 * the call continues from the saved state.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RouteLoadContinuation extends ContinuationImpl {
    public ModerationStore L$0;
    public Object result;
    public int state;
    public final ModerationStore owner;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.refreshCounts(this);
    }

    public RouteLoadContinuation(ModerationStore moderationStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = moderationStore;
    }
}
