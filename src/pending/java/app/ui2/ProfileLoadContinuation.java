package app.ui2;

public final class ProfileLoadContinuation extends D4.c_2 {
    public GameViewModel L$0;
    public int label;
    public Object result;
    public int state;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the frame as resumed, then re-enters fetchResult with this object as its
        // continuation.
        this.state |= Integer.MIN_VALUE;
        return GameScreens2.fetchResult(null, null, 0, this);
    }

    public ProfileLoadContinuation(B4.d_2 continuation) {
        super(continuation);
    }
}
