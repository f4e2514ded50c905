/*
 * A Compose restart lambda for DialogUi.ItemChooser. It captures the chooser's title, item list,
 * selected index, enabled flag and five callbacks, along with two flag words. On each invoke it
 * passes all of them back in the same order with the composer.
 */
package app.ui2;

import java.util.ArrayList;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ParamForwarder implements Function2 {
    /**
     * The caller's first flags word. It is kept so that invoke can rebuild the flags for the
     * restart.
     */
    public final int $$changed;
    /**
     * The second flags word. It goes to ItemChooser unchanged.
     */
    public final int $changed1;
    public final boolean enabled;
    public final int index;
    public final ArrayList items;
    public final Function1 onAction;
    public final Function1 onCancel;
    public final Function1 onChange;
    public final Function1 onDismiss;
    public final Function1 onSelect;
    public final String title;

    /**
     * The constructor order matches the argument order of ItemChooser, so reordering parameters
     * here must be mirrored in invoke.
     */
    public ParamForwarder(String title, ArrayList items, int index, Function1 onChange, Function1 onDismiss, Function1 onSelect, Function1 onCancel, boolean enabled, Function1 onAction, int changed, int changed1) {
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
        return invoke((Composer) composer, ((Integer) changed).intValue());
    }

    /**
     * The changed argument given to invoke is not used. Both flag words come from construction
     * time.
     */
    public final Object invoke(Composer composer, int changed) {
        // Only the lowest bit of $$changed is forced on before it goes through updateChangedFlags.
        // $changed1 is passed as stored.
        DialogUi.ItemChooser(this.title, this.items, this.index, this.onChange, this.onDismiss, this.onSelect, this.onCancel, this.enabled, this.onAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$changed1);
        return Unit.INSTANCE;
    }
}
