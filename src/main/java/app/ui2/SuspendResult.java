/*
 * A continuation that holds submitAnswer's suspended locals in L$0 to L$2 between resumptions.
 * invokeSuspend stores the result, sets label's sign bit and calls submitAnswer again with null
 * arguments and this continuation.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendResult extends ContinuationImpl {
    public GameViewModel L$0;
    public MissionCard L$1;
    public MissionStep L$2;
    public int label;
    public Object result;

    public SuspendResult(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return GameScreens2.submitAnswer(null, null, null, null, null, this);
    }
}
