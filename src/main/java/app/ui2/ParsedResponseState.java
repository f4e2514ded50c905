/*
 * Continuation frame for the suspending ApiClient.request. Its fields hold the call's locals
 * across suspension points. invokeSuspend stores the resumed value, marks the frame and re-enters
 * request with this frame.
 */
package app.ui2;

import org.json.JSONException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ParsedResponseState extends ContinuationImpl {

    public Object pending;
    public String firstText;
    public String secondText;
    public String thirdText;
    public Object firstValue;
    public Object secondValue;
    public ApiClient client;
    public Object result;
    public int label;

    public ParsedResponseState(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // By the Kotlin coroutine convention, the sign bit of label tells request to resume from
        // this frame instead of starting a new one.
        this.label |= Integer.MIN_VALUE;
        ApiClient apiClient = ApiClient.INSTANCE;
        return ApiClient.request(null, null, this);
    }
}
