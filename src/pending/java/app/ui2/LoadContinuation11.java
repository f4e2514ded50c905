package app.ui2;

public final class LoadContinuation11 extends D4.c_2 {
    public GameViewModel L$0;
    public int I$0;
    public Object result;
    public int label;

    public LoadContinuation11(B4.d_2 dVar) {
        super(dVar);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the top bit of label is set before refreshMissions is re-entered with this object.
        this.label |= Integer.MIN_VALUE;
        return GameScreens2.refreshMissions(null, 0, this);
    }
}
