/*
 * Continuation for ApiClient.fetch. invokeSuspend records the resumed value, sets state's sign bit
 * as a resume flag, and calls fetch on owner again with zero, two nulls and itself.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoaderContinuation extends ContinuationImpl {
    public final ApiClient owner;

    public int state;

    public Object result;
    public IntegrityHelper loader;

    public LoaderContinuation(ApiClient client, ContinuationImpl continuation) {
        super(continuation);
        this.owner = client;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.fetch(0, null, null, this);
    }
}
