/*
 * Saved locals for fetchJson between suspensions: two client references, two strings, the last
 * result and a step label, all owned by one ApiClient.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.json.JSONException;

// Suspend state of ApiClient.fetchJson.
public final class JsonStateMachine extends ContinuationImpl {
    public ApiClient savedClient;
    public ApiClient savedClient2;
    public Object result;
    public String savedText;
    public String savedText2;
    public final ApiClient owner;
    public int label;

    public JsonStateMachine(ApiClient owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    public final Object invokeSuspend(Object obj) throws JSONException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Resumes by calling fetchJson on the owner with only this object, and may throw
        // JSONException.
        return this.owner.fetchJson(this);
    }
}
