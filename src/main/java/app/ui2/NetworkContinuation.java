/*
 * Keeps the locals of ApiClient.sendRequest (its JSON, payload, four callbacks, url, headers and
 * params) across suspensions, and is bound to the ApiClient that started the call.
 */
package app.ui2;

import org.json.JSONObject;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class NetworkContinuation extends ContinuationImpl {

    public final ApiClient owner;
    public int resumeState;
    public Object result;
    public JSONObject json;
    public byte[] payload;
    public Function1 onSuccess;
    public Function2 mapper;
    public Function1 onError;
    public Function2 parser;
    public String url;
    public Object headers;
    public Object params;

    public NetworkContinuation(ApiClient apiClient, ContinuationImpl continuation) {
        super(continuation);
        this.owner = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Marks a resume by setting the sign bit, then re-enters sendRequest on owner with all
        // eight arguments null, so it reads them back from these fields.
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.sendRequest(null, null, null, null, null, null, null, null, this);
    }
}
