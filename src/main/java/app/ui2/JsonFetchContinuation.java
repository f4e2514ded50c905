/*
 * Continuation for ModerationStore.performAction. invokeSuspend saves the resumed value and sets
 * state's sign bit as a resume marker. It then calls performAction on ownerRef with null, null,
 * null, false, null and itself.
 */
package app.ui2;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public final class JsonFetchContinuation extends ContinuationImpl {
    public final ModerationStore ownerRef;

    public int state;

    public Object result;
    /**
     * This is separate from the final ownerRef, which receives the resume call; this class itself
     * does not assign owner.
     */
    public ModerationStore owner;
    public String text;
    public JSONObject json;
    public String text2;
    public Function0 callback;
    public boolean flag;

    public JsonFetchContinuation(ModerationStore store, ContinuationImpl continuation) {
        super(continuation);
        this.ownerRef = store;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.ownerRef.performAction(null, null, null, false, null, this);
    }
}
