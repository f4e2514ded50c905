/*
 * Continuation frame for GameScreens3.loadHistory, with two MutableState slots kept across
 * suspension. On resume it stores the result, marks label and enters loadHistory again with
 * itself, where null arguments stand in for values the frame already holds.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import androidx.compose.runtime.MutableState;

public final class SuspendState extends ContinuationImpl {
    public MutableState left;
    public MutableState right;
    public Object result;
    public int label;

    public SuspendState(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit is the standard Kotlin coroutine marker that this is a resumption,
        // not a fresh call.
        this.label |= Integer.MIN_VALUE;
        return GameScreens3.loadHistory(null, null, null, null, this);
    }
}
