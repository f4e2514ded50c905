/*
 * Keeps viewModel, startTime, count, the last result and the resume label for LinkPlanner.refresh
 * across suspensions.
 */
package app.ui2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class RefreshContinuation3 extends ContinuationImpl {
    public GameViewModel viewModel;
    public long startTime;
    public int count;
    public Object result;
    public int label;

    public RefreshContinuation3(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in label flags a resume, so refresh is re-entered with a null argument.
        this.label |= Integer.MIN_VALUE;
        return LinkPlanner.refresh(null, this);
    }
}
