package app.ui2;

import java.util.ArrayList;

/**
 * Content wrapper that forwards its captured fields to DialogUi.ItemPicker, keeping their order.
 */
public final class StyledTextField implements K4.Function2 {
    public final String label;
    public final ArrayList items;
    public final int maxLines;
    public final K4.Function1 onPick;
    public final K4.Function1 onAdd;
    public final K4.Function1 onRemove;
    public final K4.Function1 onEdit;
    public final boolean enabled;
    public final K4.Function1 onChange;

    public StyledTextField(String label, ArrayList items, int maxLines, K4.Function1 onPick, K4.Function1 onAdd, K4.Function1 onRemove, K4.Function1 onEdit, boolean enabled, K4.Function1 onChange, int defaults) {
        this.label = label;
        this.items = items;
        this.maxLines = maxLines;
        this.onPick = onPick;
        this.onAdd = onAdd;
        this.onRemove = onRemove;
        this.onEdit = onEdit;
        this.enabled = enabled;
        this.onChange = onChange;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        s0.o_2 composer = (s0.o_2) composerArg;
        ((Integer) flagsArg).getClass();
        // flagsArg must be an Integer or the cast throws. ItemPicker gets s0.d_2.c0(1) as its
        // flags, not flagsArg's value.
        int changed = s0.d_2.c0(1);
        String label = this.label;
        ArrayList items = this.items;
        boolean enabled = this.enabled;
        K4.Function1 onChange = this.onChange;
        // Argument order must match ItemPicker's parameters. The four Function1 callbacks share a
        // type, so a swap would still compile.
        DialogUi.ItemPicker(label, items, this.maxLines, this.onPick, this.onAdd, this.onRemove, this.onEdit, enabled, onChange, composer, changed);
        return x4.Unit.INSTANCE;
    }
}
