package app.ui2;

public final class ResumeContinuation3
extends D4.c_2 {
    public int result;
    public GameViewModel second;
    public Object step;
    public GameViewModel first;

    public ResumeContinuation3(B4.d_2 continuation) {
        super(continuation);
    }

    /**
     * Stores the resumed value in step and sets the top bit of result before re-entering
     * unlinkGame with a null first argument.
     */
    @Override
    public final Object invokeSuspend(Object object) {
        this.step = object;
        this.result |= Integer.MIN_VALUE;
        return GameScreens3.unlinkGame(null, this);
    }
}
