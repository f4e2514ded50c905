package app.ui2;

import java.util.List;

/**
 * Restarts showItemList with the captured items, color, enabled state and weight.
 */
public final class ListComposer implements K4.e_2 {
    public final List items;
    public final long color;
    public final boolean enabled;
    public final float weight;
    public final int changed;

    public ListComposer(List list, long j, boolean z2, float f, int i) {
        this.items = list;
        this.color = j;
        this.enabled = z2;
        this.weight = f;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        ((Integer) obj2).intValue();
        // The stored changed flags get their low bit set and pass through s0.d_2.c0 before they
        // are handed on.
        int iUpdateChangedFlags = s0.d_2.c0(this.changed | 1);
        GameScreens.showItemList(this.items, this.color, this.enabled, this.weight, composer, iUpdateChangedFlags);
        return x4.n_2.a;
    }
}
