package app.ui2;

public final class SetTitleAction extends D4.j_2 implements K4.e_2 {
    public final GameViewModel $owner;
    public final String $text;

    public SetTitleAction(B4.d_2 continuation, String text, GameViewModel owner) {
        super(2, continuation);
        this.$owner = owner;
        this.$text = text;
    }

    @Override
    public final B4.d_2 create(Object value, B4.d_2 continuation) {
        return new SetTitleAction(continuation, this.$text, this.$owner);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return invoke((T4.v_2) scope, (B4.d_2) continuation);
    }

    /**
     * Despite the class name, this writes $text into the owner's errorState.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        q3.a_2.W(result);
        this.$owner.errorState.setValue(this.$text);
        return x4.n_2.a;
    }

    /**
     * Each call builds a fresh instance through create and runs it at once. The captured text and
     * owner are carried into every copy.
     */
    public final Object invoke(T4.v_2 scope, B4.d_2 continuation) {
        return ((SetTitleAction) create(scope, continuation)).invokeSuspend(x4.n_2.a);
    }
}
