/*
 * Holds the suspended state of ApiClient.fetchJson. Its public fields are slots for two clients
 * and two strings. invokeSuspend stores the resumed value, sets the top bit of state and calls
 * fetchJson again with null and false arguments and this object.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.json.JSONException;

public final class JsonLoader extends ContinuationImpl {
    public ApiClient apiClient;
    public String first;
    public String second;
    public ApiClient retryClient;
    public Object result;
    public int state;
    public final ApiClient client;

    public JsonLoader(final ApiClient apiClient, final ContinuationImpl continuation) {
        super(continuation);
        this.client = apiClient;
    }

    @Override // BaseContinuationImpl
    public final Object invokeSuspend(final Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.client.fetchJson(null, null, null, null, null, false, this);
    }
}
