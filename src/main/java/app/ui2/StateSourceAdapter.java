/*
 * Implements TaskRunner by forwarding run to GameViewModel.retryOnScreenCall with true. On resume,
 * CollectorContinuation passes false instead.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class StateSourceAdapter implements TaskRunner {
    public final GameViewModel owner;

    public StateSourceAdapter(GameViewModel gameViewModel) {
        this.owner = gameViewModel;
    }

    @Override
    public final Object run(Function1 function1, ContinuationImpl continuation) {
        return this.owner.retryOnScreenCall(continuation, function1, true);
    }
}
