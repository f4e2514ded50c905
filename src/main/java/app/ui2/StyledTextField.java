package app.ui2;

import java.util.ArrayList;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Content wrapper that forwards its captured fields to DialogUi.ItemPicker, keeping their order.
 */
public final class StyledTextField implements Function2 {
    public final String label;
    public final ArrayList items;
    public final int maxLines;
    public final Function1 onPick;
    public final Function1 onAdd;
    public final Function1 onRemove;
    public final Function1 onEdit;
    public final boolean enabled;
    public final Function1 onChange;

    public StyledTextField(String label, ArrayList items, int maxLines, Function1 onPick, Function1 onAdd, Function1 onRemove, Function1 onEdit, boolean enabled, Function1 onChange, int defaults) {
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
        Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).getClass();
        // flagsArg must be an Integer or the cast throws. ItemPicker gets updateChangedFlags(1) as its
        // flags, not flagsArg's value.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        String label = this.label;
        ArrayList items = this.items;
        boolean enabled = this.enabled;
        Function1 onChange = this.onChange;
        // Argument order must match ItemPicker's parameters. The four Function1 callbacks share a
        // type, so a swap would still compile.
        DialogUi.ItemPicker(label, items, this.maxLines, this.onPick, this.onAdd, this.onRemove, this.onEdit, enabled, onChange, composer, changed);
        return Unit.INSTANCE;
    }
}
