/*
 * Holds the suspended state of GameScreens3.loadHistory. When resumed, it records the result, sets
 * the sign bit of state and calls loadHistory again with itself as the continuation.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState2 extends ContinuationImpl {
    public GameViewModel viewModel;
    public Object result;
    public int state;

    public ContinuationState2(Continuation p0) {
        super(p0);
    }
    @Override
    public Object invokeSuspend(Object $result) {
        this.result = $result;
        this.state |= Integer.MIN_VALUE;
        return GameScreens3.loadHistory(null, 0, this);
    }
}
