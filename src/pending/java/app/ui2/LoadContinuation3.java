package app.ui2;

/**
 * Frame that keeps hidePlayer's state across a suspension.
 */
public final class LoadContinuation3 extends D4.c_2 {
    public GameViewModel viewModel;
    public boolean flag;
    public Object result;
    public int label;

    public LoadContinuation3(B4.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks this as a resumption of hidePlayer.
        this.label |= Integer.MIN_VALUE;
        return GameScreens3.hidePlayer(null, 0, false, this);
    }
}
