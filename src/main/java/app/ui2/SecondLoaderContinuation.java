/*
 * Continuation for ApiClient.load. When resumed it saves the value in result, sets state's sign
 * bit to mark the resume, and calls load on owner again with itself.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SecondLoaderContinuation extends ContinuationImpl {
    public final ApiClient owner;

    public int state;

    public Object result;
    public IntegrityHelper loader;

    public SecondLoaderContinuation(ApiClient client, ContinuationImpl continuation) {
        super(continuation);
        this.owner = client;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.load(this);
    }
}
