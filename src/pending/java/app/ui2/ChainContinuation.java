package app.ui2;

public final class ChainContinuation extends D4.c_2 {
    public GameViewModel L$0;
    public GameViewModel L$1;
    public Object result;
    public int label;
    public final GameViewModel this$0;

    public ChainContinuation(GameViewModel gameViewModel, D4.c_2 completion) {
        super(completion);
        this.this$0 = gameViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the top bit of label is set, so its low bits persist across the re-entry into
        // syncAccount.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.syncAccount(this);
    }
}
