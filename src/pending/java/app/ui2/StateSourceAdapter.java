package app.ui2;

public final class StateSourceAdapter implements TaskRunner {
    public final GameViewModel owner;

    public StateSourceAdapter(GameViewModel gameViewModel) {
        this.owner = gameViewModel;
    }

    @Override
    public final Object run(K4.c_2 function1, D4.c_2 continuation) {
        // Forwards to retryOnScreenCall with the flag true; CollectorContinuation re-enters with
        // false.
        return this.owner.retryOnScreenCall(continuation, function1, true);
    }
}
