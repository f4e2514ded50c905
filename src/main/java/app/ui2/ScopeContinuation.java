/*
 * Holds the suspended state of GameScreensKt.runFeedUpdate: two GameViewModel references, the
 * result and a label. On resume, it sets the sign bit of labelBits and calls runFeedUpdate with
 * null, false and itself.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScopeContinuation extends ContinuationImpl {
    public GameViewModel owner;
    public GameViewModel owner2;
    public Object result;
    public int labelBits;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        return GameScreensKt.runFeedUpdate(null, false, this);
    }

    public ScopeContinuation(Continuation continuation) {
        super(continuation);
    }
}
