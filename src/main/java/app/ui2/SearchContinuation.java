/*
 * Suspension frame for GameScreens2.submitMission, with viewModel, name and gameState saved across
 * suspension. On resume it records the result, sets the sign bit of state and calls submitMission
 * again with null and this frame.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SearchContinuation extends ContinuationImpl {
    public GameViewModel viewModel;
    public int state;
    public String name;
    public double gameState;
    public Object result;

    public SearchContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return GameScreens2.submitMission(null, this);
    }
}
