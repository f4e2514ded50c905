/*
 * Suspension frame for GameScreens3.unlinkGame: its fields keep locals across a suspension, and
 * invokeSuspend stores the resumed value in step, sets the sign bit of result and re-enters
 * unlinkGame.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation3
extends ContinuationImpl {
    public int result;
    public GameViewModel second;
    public Object step;
    public GameViewModel first;

    public ResumeContinuation3(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.step = object;
        this.result |= Integer.MIN_VALUE;
        return GameScreens3.unlinkGame(null, this);
    }
}
