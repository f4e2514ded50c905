/*
 * Coroutine frame for ApiClient.parse: on each resume it stores the result, sets the top bit of
 * label, and calls parse on client with itself first and nulls for the other four arguments.
 * Besides result and label, this class writes none of its fields.
 */
package app.ui2;

import org.json.JSONObject;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class ParseJsonContinuation extends ContinuationImpl {
    public final ApiClient client;
    public Object value;
    public Function1 callback;
    public b5.d_2 handle;
    public String key;
    public JSONObject json;
    public Object result;
    public long started;
    public int label;

    public ParseJsonContinuation(ApiClient apiClient, Continuation continuation) {
        super(continuation);
        this.client = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.client.parse(this, null, null, null, null);
    }
}
