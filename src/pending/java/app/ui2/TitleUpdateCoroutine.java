package app.ui2;

public final class TitleUpdateCoroutine extends D4.j_2 implements K4.e_2 {
    public final int count;
    public final s0.U_2 nameState;
    public final ItemBox item;
    public final s0.U_2 visibleState;

    public TitleUpdateCoroutine(int count, s0.U_2 nameState, ItemBox item, s0.U_2 visibleState, B4.d_2 c) {
        super(2, c);
        this.count = count;
        this.nameState = nameState;
        this.item = item;
        this.visibleState = visibleState;
    }

    @Override
    public final B4.d_2 create(Object obj, B4.d_2 continuation) {
        ItemBox ij = this.item;
        s0.U_2 mutableState = this.visibleState;
        return new TitleUpdateCoroutine(this.count, this.nameState, ij, mutableState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        TitleUpdateCoroutine c = (TitleUpdateCoroutine) create((T4.v_2) obj, (B4.d_2) obj2);
        x4.n_2 unit = x4.n_2.a;
        // The body runs at once on a fresh copy and never suspends, so invoke always returns unit.
        c.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        q3.a_2.W(obj);
        // When count is zero or negative, both states are left as they were. Otherwise the item
        // name is shown and the visible flag is set.
        if (this.count > 0) {
            String name = this.item.name;
            this.nameState.setValue(name);
            Boolean b = Boolean.TRUE;
            this.visibleState.setValue(b);
        }
        return x4.n_2.a;
    }
}
