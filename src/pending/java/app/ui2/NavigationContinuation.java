package app.ui2;

public final class NavigationContinuation extends D4.c_2 {
    public Object result;
    public int state;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        // Sets the resumption bit, then re-enters canUseCube with this frame as its continuation.
        return GameScreens.canUseCube(null, null, null, null, this);
    }

    public NavigationContinuation(B4.d_2 continuation) {
        super(continuation);
    }
}
