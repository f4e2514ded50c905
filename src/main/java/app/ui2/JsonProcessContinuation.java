package app.ui2;

import org.json.JSONObject;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class JsonProcessContinuation extends ContinuationImpl {
    public ModerationStore store;
    public ModSub modSub;
    public JSONObject json;
    public boolean complete;
    public Object varargs;
    public int label;
    public final ModerationStore this$0;

    public JsonProcessContinuation(ModerationStore moderationStore, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = moderationStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.varargs = obj;
        // Resumption stores the result in varargs and sets the sign bit of label. It then
        // re-enters vote with placeholder arguments and this object.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.vote(null, false, null, false, this);
    }
}
