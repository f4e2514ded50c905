/*
 * Coroutine state for GameScreens.refreshItem. It keeps the resumed result, the label and the
 * position and source values needed after a suspension, and on resume it calls refreshItem again
 * with itself.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PositionContinuation extends ContinuationImpl {
    public int label;
    public int position;
    public Object result;
    public GameViewModel source;

    public PositionContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit on label tells refreshItem that this is a resumption, so it reuses this
        // object.
        this.label |= Integer.MIN_VALUE;
        return GameScreens.refreshItem(null, 0, this);
    }
}
