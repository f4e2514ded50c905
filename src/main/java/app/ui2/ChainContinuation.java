/*
 * Saved state for suspending and resuming GameViewModel.syncAccount; invokeSuspend records the
 * resume value and re-enters syncAccount with this object.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChainContinuation extends ContinuationImpl {
    public GameViewModel L$0;
    public GameViewModel L$1;
    public Object result;
    public int label;
    public final GameViewModel this$0;

    public ChainContinuation(GameViewModel gameViewModel, ContinuationImpl completion) {
        super(completion);
        this.this$0 = gameViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label marks the call as a resume, so syncAccount can tell it
        // apart from a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.syncAccount(this);
    }
}
