/*
 * Continuation for GameScreens3.retryConnect. On resume it stores the raw result, sets the top bit
 * of labelBits and re-enters retryConnect with this object.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveFlowContinuation extends ContinuationImpl {
    public int labelBits;
    public GameViewModel session;
    public GameViewModel config;

    public Object rawResult;

    public SaveFlowContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.rawResult = obj;
        this.labelBits |= Integer.MIN_VALUE;
        return GameScreens3.retryConnect(null, this);
    }
}
