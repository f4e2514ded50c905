/*
 * Suspension frame for ApiClient.fetch. It keeps the client, the label in pushAction and the saved
 * values of fetch, and invokeSuspend records the resumed result before re-entering fetch.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class RepositoryCallContinuation extends ContinuationImpl {

    public final ApiClient client;

    public String api_name;

    public Object input;

    public boolean flag;

    public int pushAction;

    public Object rawPayload;

    public Function1 onResponse;

    public RepositoryCallContinuation(ApiClient client, ContinuationImpl continuation) {
        super(continuation);
        this.client = client;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        this.input = input;
        // Sign bit marks the state machine as resumed.
        this.pushAction |= Integer.MIN_VALUE;
        ApiClient client = this.client;
        // fetch receives this frame, whose fields, rather than the null and false arguments, hold
        // the saved values of the call.
        return client.fetch(null, false, null, this);
    }
}
