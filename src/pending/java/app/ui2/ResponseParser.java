/*
 * Its fields are slots for a client, two JSON objects and a JSON array. invokeSuspend stores the
 * resumed value, sets the top bit of state and calls ApiClient.fetchParsed again with null
 * arguments and this object.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Resume state for fetchParsed.
 */
public final class ResponseParser extends ContinuationImpl {
    public ApiClient apiClient;
    public JSONObject first;
    public JSONObject second;
    public JSONArray array;
    public Object result;
    public int state;
    public final ApiClient client;

    public ResponseParser(final ApiClient apiClient, final ContinuationImpl continuation) {
        super(continuation);
        this.client = apiClient;
    }

    @Override // BaseContinuationImpl
    public final Object invokeSuspend(final Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.client.fetchParsed(null, null, null, this);
    }
}
