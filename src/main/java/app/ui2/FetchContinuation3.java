/*
 * Holds the client, request, url, parsed JSON, start time, deadline and attempt count for
 * GameScreensKt.pollRewriteResult, plus its latest resume result. Resuming stores the outcome,
 * sets the top bit of state and re-enters pollRewriteResult with three null arguments and this
 * object.
 */
package app.ui2;

import org.json.JSONObject;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation3 extends ContinuationImpl {
    public GameViewModel client;
    public Portal request;
    public String url;
    public JSONObject json;
    public long startTime;
    public long deadline;
    public int attempt;
    public Object result;
    public int state;

    public FetchContinuation3(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.state |= 0x80000000;
        return GameScreensKt.pollRewriteResult(null, null, null, this);
    }
}
