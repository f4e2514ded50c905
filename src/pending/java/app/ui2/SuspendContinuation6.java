/*
 * A continuation that holds ApiClient.execute's saved locals across suspension. invokeSuspend
 * records the result, sets label's sign bit and calls execute again on the owning client with null
 * and false arguments and this continuation.
 */
package app.ui2;

import org.json.JSONObject;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation6 extends ContinuationImpl {
    public Object L$0;
    public JSONObject L$1;
    public Object L$2;
    public ApiRequest L$3;
    public int I$0;
    public int label;
    public final ApiClient this$0;
    public Object result;

    public SuspendContinuation6(ApiClient owner, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.execute(null, false, this);
    }
}
