/*
 * Replays a showStampSlot call with the stored view model, index, item box, enabled flag, label
 * and content lambda for a given Composer.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StampSlotArgsInvoker implements Function2 {
    public final GameViewModel viewModel;
    public final int index;
    public final ItemBox itemBox;
    public final boolean enabled;
    public final String label;
    /**
     * Nested composable passed to showStampSlot unchanged.
     */
    public final Function2 content;

    public StampSlotArgsInvoker(GameViewModel gameViewModel, int i, ItemBox itemBox, boolean z, String str, Function2 function2, int i2) {
        this.viewModel = gameViewModel;
        this.index = i;
        this.itemBox = itemBox;
        this.enabled = z;
        this.label = str;
        this.content = function2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Only the force bit is used, so the slot redraws on each replay instead of skipping on
        // equal arguments.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        String str = this.label;
        Function2 function2 = this.content;
        GameComposables.showStampSlot(this.viewModel, this.index, this.itemBox, this.enabled, str, function2, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
