/*
 * Suspended frame for the static ApiClient.loadState. It holds a client, a saved value, the last
 * result and the label.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {

    public ApiClient client;
    public Object value;
    public Object result;
    public int label;

    public StateContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the frame as resumed so loadState continues from its label.
        this.label |= Integer.MIN_VALUE;
        ApiClient apiClient = ApiClient.INSTANCE;
        return ApiClient.loadState(this);
    }
}
