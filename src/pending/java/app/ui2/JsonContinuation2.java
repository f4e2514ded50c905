/*
 * Holds the saved fields and state label of a suspended ApiClient.loadPage call, and re-enters
 * loadPage with this object when the coroutine resumes.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.json.JSONObject;

/**
 * Suspended state of loadPage; resuming calls it on owner with 0 and this continuation.
 */
public final class JsonContinuation2 extends ContinuationImpl {
    public ApiClient client;
    public JSONObject json;
    public Object result;
    public int label;
    public final ApiClient owner;

    public JsonContinuation2(ApiClient owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit while keeping the saved state in the low bits of label.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadPage(0, this);
    }
}
