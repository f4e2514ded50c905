/*
 * Holds the state of a suspended UpdateManager.fetchLatestRelease call, keeping an ApkRelease in
 * owner and the step in continuationState between suspensions.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation4 extends ContinuationImpl {
    public final UpdateManager helper;
    public ApkRelease owner;
    public Object result;
    public int continuationState;

    public SuspendContinuation4(UpdateManager updateManager, ContinuationImpl continuation) {
        super(continuation);
        this.helper = updateManager;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.continuationState |= Integer.MIN_VALUE;
        // The static call receives the manager and this object, after the result is stored and the
        // sign bit set.
        return UpdateManager.fetchLatestRelease(this.helper, this);
    }
}
