/*
 * A resume frame for GameScreensKt.useCube that saves the owner, the key and the latest result
 * between suspensions.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class KeyResumeContinuation extends ContinuationImpl {
    public GameViewModel owner;
    public String key;
    public Object result;
    public int state;

    public KeyResumeContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this frame as resumed before control goes back into useCube
        // with this frame as its continuation.
        this.state |= Integer.MIN_VALUE;
        return GameScreensKt.useCube(null, 0, this);
    }
}
