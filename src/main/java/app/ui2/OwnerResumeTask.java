/*
 * A resume frame for GameScreens2.callSafely that keeps the owner and the latest result between
 * suspensions.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerResumeTask extends ContinuationImpl {
    public GameViewModel owner;
    public Object result;
    public int state;

    public OwnerResumeTask(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the resumption. callSafely then receives this frame as its
        // continuation.
        this.state |= Integer.MIN_VALUE;
        return GameScreens2.callSafely(null, 0, this);
    }
}
