/*
 * Keeps the locals of GameViewModel.retryOnScreenCall across a suspension: a collector function, a
 * flag, an input and a value.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class CollectorContinuation extends ContinuationImpl {
    public Function1 collector;
    public boolean flag;
    public Object input;
    public Object value;
    public final GameViewModel owner;
    public int labelBits;

    public CollectorContinuation(GameViewModel gameViewModel, Continuation continuation) {
        super(continuation);
        this.owner = gameViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Sets the sign bit of labelBits so the resumed call can tell a resume through this object
        // apart from a fresh call, then re-enters retryOnScreenCall with null and false.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.retryOnScreenCall(this, null, false);
    }
}
