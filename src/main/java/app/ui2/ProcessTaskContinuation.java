/*
 * Suspension frame for GameComposables.fetchUserStatus, where task keeps an IntegrityHelper across
 * suspension. On resume it stores the result, sets the sign bit of state and calls fetchUserStatus
 * again with 0 and this frame.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessTaskContinuation extends ContinuationImpl {
    public IntegrityHelper task;
    public Object result;
    public int state;

    public ProcessTaskContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.state |= Integer.MIN_VALUE;
        return GameComposables.fetchUserStatus(0, this);
    }
}
