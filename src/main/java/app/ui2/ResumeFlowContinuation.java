/*
 * Suspension state for GameScreens3.pollCountdown, holding a long state, a state and a long across
 * suspensions. On resume it stores the result, marks label and re-enters pollCountdown with itself
 * as the continuation.
 */
package app.ui2;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeFlowContinuation extends ContinuationImpl {
    public MutableLongState L$0;
    public MutableState L$1;
    public long J$0;
    public Object result;
    public int label;

    public ResumeFlowContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return GameScreens3.pollCountdown(null, null, 0L, this);
    }
}
