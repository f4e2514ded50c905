package app.ui2;

/**
 * Continuation for GameViewModel.runGuarded. On resume it stores the result, sets the sign bit of
 * labelBits and re-enters runGuarded with itself.
 */
public final class SuspendContinuation extends D4.c_2 {
    public GameViewModel flowOwner;
    public T4.n0_2 flow;
    public int label;
    public Object result;
    public int labelBits;
    public final GameViewModel parent;

    public SuspendContinuation(GameViewModel gameViewModel, D4.c_2 continuation) {
        super(continuation);
        this.parent = gameViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        return this.parent.runGuarded(null, this);
    }
}
