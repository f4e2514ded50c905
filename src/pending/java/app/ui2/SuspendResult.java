package app.ui2;

/**
 * Holds the locals and resume label of a suspended GameScreens2.submitAnswer call.
 */
public final class SuspendResult extends D4.c_2 {
    public GameViewModel L$0;
    public MissionCard L$1;
    public MissionStep L$2;
    public int label;
    public Object result;

    public SuspendResult(B4.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return GameScreens2.submitAnswer(null, null, null, null, null, this);
    }
}
