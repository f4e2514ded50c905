/*
 * Resume point for a suspended GameScreens.canUseCube call. It saves the result, sets the sign bit
 * of state and re-enters that function with null arguments and itself.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NavigationContinuation extends ContinuationImpl {
    public Object result;
    public int state;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return GameScreens.canUseCube(null, null, null, null, this);
    }

    public NavigationContinuation(Continuation continuation) {
        super(continuation);
    }
}
