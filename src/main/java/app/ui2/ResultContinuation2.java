/*
 * Coroutine state for LinkPlanner.sendLinkRequest. It holds the resumed result, the label and the
 * source model, and on resume it passes itself back to sendLinkRequest.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation2 extends ContinuationImpl {
    public int label;
    public Object result;
    public GameViewModel source;

    public ResultContinuation2(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit flags a resumption, so sendLinkRequest continues with this state
        // object.
        this.label |= Integer.MIN_VALUE;
        return LinkPlanner.sendLinkRequest(null, null, 0, null, this);
    }
}
