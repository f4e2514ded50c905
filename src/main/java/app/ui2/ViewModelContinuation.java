/*
 * Holds the state of a suspended GameViewModel.authorize call; the string, view model and value
 * fields keep its locals between suspensions.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ViewModelContinuation extends ContinuationImpl {
    public final GameViewModel owner;
    public Object result;
    public String key;
    public String label;
    public GameViewModel viewModel;
    public Object value;
    public String name;
    public int continuationState;

    public ViewModelContinuation(GameViewModel gameViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = gameViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.continuationState |= Integer.MIN_VALUE;
        // Re-enters authorize with four null arguments after saving the result and setting the
        // sign bit, so the resumed call draws on this object.
        return this.owner.authorize(null, null, null, null, this);
    }
}
