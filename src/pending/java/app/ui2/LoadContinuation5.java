package app.ui2;

/**
 * Continuation for GameScreens4.fetchCard. invokeSuspend stores the result, flags label and
 * re-enters fetchCard with null for every other argument.
 */
public final class LoadContinuation5 extends D4.ContinuationImpl {
    public GameViewModel viewModel;
    public s0.U_2 firstState;
    public s0.U_2 secondState;
    public GameViewModel otherViewModel;
    public s0.U_2 thirdState;
    public s0.U_2 fourthState;
    public s0.U_2 fifthState;
    public IntegrityHelper helper;
    public Object result;
    public int label;

    public LoadContinuation5(B4.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return GameScreens4.fetchCard(null, null, null, null, null, null, this);
    }
}
