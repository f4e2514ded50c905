package app.ui2;

public final class IndexAction implements K4.a_2 {
    public final int kind;
    public final int $index;
    public final C0.H_2 $list;

    public IndexAction(int index, C0.w_2 list) {
        this.kind = 0;
        this.$index = index;
        this.$list = list;
    }

    /**
     * Kind 0 removes only when 0 <= index < size, so a stale or negative index does nothing. Kind
     * 1 passes the index to intState.i.
     */
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                int index = this.$index;
                if (index >= 0) {
                    C0.w_2 list = (C0.w_2) this.$list;
                    if (index < list.size()) {
                        list.remove(index);
                    }
                }
                break;
            default:
                ((s0.Z_2) this.$list).i(this.$index);
                break;
        }
        return x4.n_2.a;
    }

    public IndexAction(s0.Z_2 intState, int index) {
        this.kind = 1;
        this.$list = intState;
        this.$index = index;
    }
}
