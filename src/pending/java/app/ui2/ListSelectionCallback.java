package app.ui2;

import java.util.List;

public final class ListSelectionCallback implements K4.e_2 {
    public final A0.c_2 content;
    public final boolean enabled;
    public final K4.a_2 action;
    public final List items;
    public final int maxValue;
    public final boolean multiSelect;
    public final int minValue;
    public final boolean searchable;

    public ListSelectionCallback(boolean z, K4.a_2 function0, List list, boolean z2, boolean z3, A0.c_2 composableLambda, int i, int i2) {
        this.enabled = z;
        this.action = function0;
        this.items = list;
        this.multiSelect = z2;
        this.searchable = z3;
        this.content = composableLambda;
        this.minValue = i;
        this.maxValue = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        ((Integer) obj2).getClass();
        // The low bit is always set on minValue before it passes through s0.d_2.c0. maxValue is
        // passed unchanged.
        DialogUi.OptionsDialog(this.enabled, this.action, this.items, this.multiSelect, this.searchable, this.content, composer, s0.d_2.c0(this.minValue | 1), this.maxValue);
        return x4.n_2.a;
    }
}
