/*
 * Holds the resumable state for a suspending call to GameScreensKt.useKrona. On resumption it
 * records the result, sets the sign bit of flags, and calls useKrona again with this object as the
 * continuation and null for the other two arguments.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation2 extends ContinuationImpl {
    public GameViewModel owner;
    public String key;
    public int index;
    public Object result;
    public int flags;

    public LoadContinuation2(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return GameScreensKt.useKrona(null, null, this);
    }
}
