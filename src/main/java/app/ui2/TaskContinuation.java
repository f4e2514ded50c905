package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TaskContinuation extends ContinuationImpl {
    public Object varargs;
    public int label;

    public TaskContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.varargs = obj;
        // Re-enters submitModRequest with null arguments, with this continuation carrying the
        // state.
        this.label |= Integer.MIN_VALUE;
        return GameScreensKt.submitModRequest(null, null, null, this);
    }
}
