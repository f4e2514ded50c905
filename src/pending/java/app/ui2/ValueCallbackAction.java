package app.ui2;

public final class ValueCallbackAction implements K4.a_2 {
    public final K4.c_2 callback;
    public final s0.U_2 state;
    public final int switchIndex;

    public ValueCallbackAction(K4.c_2 function1, s0.U_2 mutableState2, int i) {
        this.switchIndex = i;
        this.callback = function1;
        this.state = mutableState2;
    }

    @Override
    public final Object invoke() {
        switch (this.switchIndex) {
            case 0:
                // Index 0 runs the state's text through sanitizeInput before callback gets it.
                String text = GameScreens4.sanitizeInput((String) this.state.getValue());
                this.callback.invoke(text);
                return x4.n_2.a;

            default:
                // The state is set to false before callback receives true, so callback already
                // sees it cleared.
                this.state.setValue(Boolean.FALSE);
                this.callback.invoke(Boolean.TRUE);
                return x4.n_2.a;
        }
    }
}
