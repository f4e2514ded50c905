/*
 * Coroutine state for GameScreensKt.loadAccountState. It keeps two view-model references, the
 * result and the label across suspensions, and on resume it re-enters loadAccountState with
 * itself.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SourceContinuation extends ContinuationImpl {
    public GameViewModel firstSource;
    public int label;
    public Object result;
    public GameViewModel secondSource;

    public SourceContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit on label marks the call as a resumption, so this object is reused.
        this.label |= Integer.MIN_VALUE;
        return GameScreensKt.loadAccountState(null, this);
    }
}
