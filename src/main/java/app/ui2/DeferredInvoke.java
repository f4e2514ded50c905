/*
 * Selection handler that forwards a ModMediaItem to onSelect unless disabled is set. variant 0
 * forwards silently; any other variant first triggers Haptics.playAmbientPulse. Neither the pulse
 * nor the selection fires when disabled.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DeferredInvoke implements Function0 {
    public final int variant;
    public final boolean disabled;
    public final Function1 onSelect;
    public final ModMediaItem item;

    public DeferredInvoke(boolean z6, Function1 function1, ModMediaItem modMediaItem, int i) {
        this.variant = i;
        this.disabled = z6;
        this.onSelect = function1;
        this.item = modMediaItem;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Function1 onSelect = this.onSelect;
        ModMediaItem item = this.item;
        boolean disabled = this.disabled;
        switch (this.variant) {
            case 0:
                if (!disabled) {
                    onSelect.invoke(item);
                }
                return unit;
            default:
                if (!disabled) {
                    MutableState level = Haptics.level;
                    // The pulse runs before onSelect, so it has already played even if the
                    // callback throws.
                    Haptics.playAmbientPulse();
                    onSelect.invoke(item);
                }
                return unit;
        }
    }
}
