/*
 * Saves the state of a suspended ApiClient.runLoop call. On resume it keeps the result, sets the
 * sign bit of labelBits and calls runLoop again, passing itself back as the continuation.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoopContinuation extends ContinuationImpl {
    public final ApiClient owner;
    public Object result;
    public int labelBits;

    public LoopContinuation(final ApiClient owner, final ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.runLoop(this);
    }
}
