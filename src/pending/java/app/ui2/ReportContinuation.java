package app.ui2;

public final class ReportContinuation extends D4.c_2 {
    public GameViewModel L$0;
    public String L$1;
    public Object result;
    public int label;

    public ReportContinuation(B4.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the resumed result, sets the top bit of label and re-enters
        // GameScreensKt.changeFaction with nulls and this object.
        this.result = obj;
        this.label |= 0x80000000;
        return GameScreensKt.changeFaction(null, null, null, this);
    }
}
