package app.ui2;

import java.util.ArrayList;

/**
 * Holds every argument of one DialogUi.ItemChooser call, so the same call can be replayed later
 * with a new composer.
 */
public final class ParamForwarder implements K4.e_2 {
    public final int $$changed;
    public final int $changed1;
    public final boolean enabled;
    public final int index;
    public final ArrayList items;
    public final K4.c_2 onAction;
    public final K4.c_2 onCancel;
    public final K4.c_2 onChange;
    public final K4.c_2 onDismiss;
    public final K4.c_2 onSelect;
    public final String title;

    public ParamForwarder(String title, ArrayList items, int index, K4.c_2 onChange, K4.c_2 onDismiss, K4.c_2 onSelect, K4.c_2 onCancel, boolean enabled, K4.c_2 onAction, int changed, int changed1) {
        this.title = title;
        this.items = items;
        this.index = index;
        this.onChange = onChange;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.onCancel = onCancel;
        this.enabled = enabled;
        this.onAction = onAction;
        this.$$changed = changed;
        this.$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return invoke((s0.o_2) composer, ((Integer) changed).intValue());
    }

    public final Object invoke(s0.o_2 composer, int changed) {
        // Only the lowest bit of $$changed is forced on before it goes through s0.d_2.c0.
        // $changed1 is passed as stored.
        DialogUi.ItemChooser(this.title, this.items, this.index, this.onChange, this.onDismiss, this.onSelect, this.onCancel, this.enabled, this.onAction, composer, s0.d_2.c0(this.$$changed | 1), this.$changed1);
        return x4.n_2.a;
    }
}
