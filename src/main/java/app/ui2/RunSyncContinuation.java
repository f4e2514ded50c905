/*
 * Carries the paused state of GameViewModel.runSync, such as a candidate Location, a flag and an
 * item. On resume it stores the value, sets the resumed bit in label and calls runSync again with
 * false and itself.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RunSyncContinuation extends ContinuationImpl {
    public boolean flag;
    public android.location.Location candidate;
    public GameViewModel viewModel;
    public Object item;
    public int label;
    public final GameViewModel outer;
    public int state;
    public Object value;

    public RunSyncContinuation(GameViewModel gameViewModel, Continuation continuation) {
        super(continuation);
        this.outer = gameViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= 0x80000000;
        return this.outer.runSync(false, this);
    }
}
