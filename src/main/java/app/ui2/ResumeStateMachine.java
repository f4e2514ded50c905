/*
 * State for resuming GameScreens3.mineFeedback, keeping a GameViewModel and an item list between
 * suspensions.
 */
package app.ui2;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeStateMachine extends ContinuationImpl {
    public GameViewModel repository;
    public int resumeState;
    public Object result;
    public List items;

    public ResumeStateMachine(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit, then re-enters the static mineFeedback with null and this object.
        this.resumeState |= Integer.MIN_VALUE;
        return GameScreens3.mineFeedback(null, this);
    }
}
