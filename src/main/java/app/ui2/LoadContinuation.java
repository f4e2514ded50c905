/*
 * Saved-state continuation for GameViewModel.logout, holding the value it was resumed with.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public GameViewModel L$0;
    public GameViewModel L$1;
    public Object result;
    public int label;
    public final GameViewModel this$0;

    public LoadContinuation(GameViewModel kb, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = kb;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label, then re-enters logout with this object as its continuation.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.logout(this);
    }
}
