/*
 * Continuation frame for GameScreens3.sendFeedback, with fields for a view model, a FeedbackDraft,
 * an item list, the last result and a state int.
 */
package app.ui2;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepContinuation2 extends ContinuationImpl {

    public Object result;
    public int state;
    public GameViewModel theme;
    public FeedbackDraft store;
    public List items;

    public StepContinuation2(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of state, then re-enters sendFeedback with null arguments and this
        // frame.
        this.state |= Integer.MIN_VALUE;
        return GameScreens3.sendFeedback(null, null, this);
    }
}
