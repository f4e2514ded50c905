/*
 * Saved state for a suspended IntegrityHelper.requestIntegrityToken call that keeps a timestamp, a
 * uuid and a helper reference between suspensions. On resume it stores the result, sets the sign
 * bit of state and re-enters that method on the owning helper.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RequestContinuation extends ContinuationImpl {
    public Object result;
    public IntegrityHelper source;
    public int state;
    public long timestamp;
    public String uuid;
    public final IntegrityHelper owner;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.requestIntegrityToken(0L, null, this);
    }

    public RequestContinuation(IntegrityHelper integrityHelper, ContinuationImpl continuation) {
        super(continuation);
        this.owner = integrityHelper;
    }
}
