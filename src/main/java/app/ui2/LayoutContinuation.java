/*
 * Holds the saved locals of a suspending submitRequest call between suspensions. On resume it
 * stores the result, sets the sign bit of state and re-enters submitRequest with null arguments.
 * It passes itself, so that function restores its locals from these fields.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LayoutContinuation extends ContinuationImpl {
    public Object L$0;
    public MutableState L$1;
    public MutableState L$2;
    public MutableState L$3;
    public MutableState L$4;
    public MutableState L$5;
    public MutableState L$6;
    public MutableState L$7;
    public String label;
    public IntegrityHelper source;
    public Object result;
    public int state;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return GameScreens4.submitRequest(null, null, null, null, null, null, null, null, null, null, this);
    }

    public LayoutContinuation(Continuation continuation) {
        super(continuation);
    }
}
