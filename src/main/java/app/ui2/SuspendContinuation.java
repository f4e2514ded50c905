/*
 * Continuation frame for GameViewModel.runGuarded. On resume it saves the result, sets bit 31 of
 * labelBits, and calls runGuarded again with a null first argument and this frame.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.Job;

public final class SuspendContinuation extends ContinuationImpl {
    public GameViewModel flowOwner;
    public Job flow;
    public int label;
    public Object result;
    public int labelBits;
    public final GameViewModel parent;

    public SuspendContinuation(GameViewModel gameViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.parent = gameViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing Integer.MIN_VALUE sets only bit 31 and keeps the lower bits of labelBits.
        this.labelBits |= Integer.MIN_VALUE;
        return this.parent.runGuarded(null, this);
    }
}
