/*
 * Holds the saved locals and resume state for GameScreens3.pollUntilExpired between suspensions;
 * invokeSuspend stores the incoming result and re-enters that function.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import kotlin.coroutines.Continuation;

public final class LoadContinuation10 extends ContinuationImpl {
    public MutableState state;
    public MutableLongState deadline;
    public MutableState otherState;
    public int count;
    public long startTime;
    public Object result;
    public int label;

    public LoadContinuation10(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks a resume, so the call below re-enters with null and
        // 0 arguments and works from the saved fields.
        this.label |= Integer.MIN_VALUE;
        return GameScreens3.pollUntilExpired(null, null, null, 0L, this);
    }
}
