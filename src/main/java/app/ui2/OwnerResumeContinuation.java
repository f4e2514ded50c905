/*
 * A resume frame for GameScreensKt.waitForReady that keeps the owner, a version number and the
 * latest result between suspensions.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerResumeContinuation extends ContinuationImpl {
    public GameViewModel owner;
    public Object result;
    public int state;
    public int version;

    public OwnerResumeContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resumption before waitForReady is entered again with this frame.
        this.state |= Integer.MIN_VALUE;
        return GameScreensKt.waitForReady(null, this);
    }
}
