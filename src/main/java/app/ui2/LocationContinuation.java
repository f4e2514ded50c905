/*
 * Continuation that resumes IntegrityHelper.requestTokenWithTimeout on the helper it was built
 * with. It stores the value it was resumed with in result.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LocationContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final IntegrityHelper helper;

    public LocationContinuation(IntegrityHelper integrityHelper, ContinuationImpl continuation) {
        super(continuation);
        this.helper = integrityHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks this continuation as being resumed.
        this.label |= Integer.MIN_VALUE;
        // Re-enters the same method with this object, so its label tells the method where it left
        // off.
        return this.helper.requestTokenWithTimeout(0L, null, this);
    }
}
