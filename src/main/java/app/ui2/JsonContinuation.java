/*
 * Continuation for ApiClient.sendJson: invokeSuspend records the resumed value, sets label's sign
 * bit to mark a resumption, and re-enters sendJson with null and false arguments plus this
 * continuation. The L$, Z$ and I$ fields are public slots that sendJson can read and write on this
 * object; none is used here.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import org.json.JSONObject;

public final class JsonContinuation extends ContinuationImpl {
    public Object L$0;
    public String L$1;
    public JSONObject L$2;
    public Function1 L$3;
    public String L$4;
    public String L$5;
    public byte[] L$6;
    public boolean Z$0;
    public boolean Z$1;
    public int I$0;
    public int I$1;
    public int I$2;
    public Object result;
    public int label;
    public final ApiClient this$0;

    public JsonContinuation(ApiClient apiClient, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.sendJson(null, null, null, null, null, false, false, this);
    }
}
