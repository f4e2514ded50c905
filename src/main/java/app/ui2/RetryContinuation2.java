package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryContinuation2 extends ContinuationImpl {
    public GameViewModel viewModel;
    public int savedIndex;
    public Object data;
    public int result;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.data = obj;
        // Sets the top bit of result, then re-enters startMission with this continuation in place
        // of its other arguments.
        this.result |= Integer.MIN_VALUE;
        return GameScreens2.startMission(null, 0, this);
    }

    public RetryContinuation2(Continuation continuation) {
        super(continuation);
    }
}
