/*
 * Holds the saved state of a suspended ApiClient.fetchData call: the saved repo, url and callback,
 * the resumed result and the label. When resumed, it records the result, marks label and re-enters
 * fetchData with null arguments and this continuation.
 */
package app.ui2;

import org.json.JSONException;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class FetchContinuation2 extends ContinuationImpl {
    public ApiClient repo;
    public String url;
    public Function1 callback;
    public Object result;
    public int label;
    public final ApiClient owner;

    public FetchContinuation2(ApiClient owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label, so a label of 1 becomes 0x80000001, before re-entering
        // fetchData.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchData(null, null, null, null, this);
    }
}
