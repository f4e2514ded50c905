/*
 * Wraps a call to DialogUi.OptionsDialog as a function of a Composer and an Integer. It replays
 * the stored enabled flag, action, item list, the two booleans and the content lambda.
 */
package app.ui2;

import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ListSelectionCallback implements Function2 {
    public final androidx.compose.runtime.internal.ComposableLambda content;
    public final boolean enabled;
    public final Function0 action;
    public final List items;
    public final int maxValue;
    public final boolean multiSelect;
    public final int minValue;
    public final boolean searchable;

    /**
     * The two trailing ints become minValue and maxValue. The other arguments reach the dialog in
     * the same order they arrive here.
     */
    public ListSelectionCallback(boolean z, Function0 function0, List list, boolean z2, boolean z3, androidx.compose.runtime.internal.ComposableLambda composableLambda, int i, int i2) {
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
        // For example, a minValue of 4 means updateChangedFlags receives 5.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The low bit is always set on minValue before it passes through updateChangedFlags. maxValue is
        // passed unchanged.
        DialogUi.OptionsDialog(this.enabled, this.action, this.items, this.multiSelect, this.searchable, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.minValue | 1), this.maxValue);
        return Unit.INSTANCE;
    }
}
