package app.ui2;

public final class SequenceAction implements K4.a_2 {
    public final int kind;
    public final K4.a_2 first;
    public final K4.a_2 second;

    public SequenceAction(K4.a_2 first, K4.a_2 second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Every kind does the same thing: first, then second. An exception from first stops second
     * from running.
     */
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.first.invoke();
                this.second.invoke();
                return x4.n_2.a;
            case 1:
                this.first.invoke();
                this.second.invoke();
                return x4.n_2.a;
            case 2:
                this.first.invoke();
                this.second.invoke();
                return x4.n_2.a;
            case 3:
                this.first.invoke();
                this.second.invoke();
                return x4.n_2.a;
            default:
                this.first.invoke();
                this.second.invoke();
                return x4.n_2.a;
        }
    }
}
