package app.ui2;

import java.util.List;

public final class ResumeStateMachine extends D4.c_2 {
    public GameViewModel repository;
    public int resumeState;
    public Object result;
    public List items;

    public ResumeStateMachine(B4.d_2 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the sign bit, so the step kept in the lower bits of resumeState is preserved.
        this.resumeState |= Integer.MIN_VALUE;
        return GameScreens3.mineFeedback(null, this);
    }
}
