package app.ui2;

public final class ItemDispatchFunction implements K4.e_2 {
    public final int mode;
    public final GameViewModel state;
    public final Portal item;

    public ItemDispatchFunction(GameViewModel state, Portal item, int i, int i2) {
        this.mode = i2;
        this.state = state;
        this.item = item;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Mode 0 renders the glyph command panel, and every other mode renders the lamp slot row
        // for the same item.
        switch (this.mode) {
            case 0:
                s0.o_2 composer = (s0.o_2) obj;
                ((Number) obj2).intValue();
                int changed = s0.d_2.c0(1);
                GameScreens3.GlyphCommandPanel(this.state, this.item, composer, changed);
                return x4.n_2.a;
            default:
                s0.o_2 composer2 = (s0.o_2) obj;
                ((Number) obj2).intValue();
                int changed2 = s0.d_2.c0(1);
                GameScreens.lampSlotRow(this.state, this.item, composer2, changed2);
                return x4.n_2.a;
        }
    }
}
