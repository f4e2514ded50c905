/*
 * Restart lambda holding a GameViewModel and a Portal. Mode 0 re-renders
 * GameScreens3.GlyphCommandPanel and any other mode re-renders GameScreens.lampSlotRow, each with
 * changed flags derived from the constant 1.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ItemDispatchFunction implements Function2 {
    public final int mode;
    public final GameViewModel state;
    public final Portal item;

    /**
     * i2 becomes mode and alone decides which composable invoke calls, so 0 versus any other value
     * swaps the command panel for the slot row.
     */
    public ItemDispatchFunction(GameViewModel state, Portal item, int i, int i2) {
        this.mode = i2;
        this.state = state;
        this.item = item;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens3.GlyphCommandPanel(this.state, this.item, composer, changed);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens.lampSlotRow(this.state, this.item, composer2, changed2);
                return Unit.INSTANCE;
        }
    }
}
