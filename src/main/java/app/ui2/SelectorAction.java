/*
 * Replays CycleStatsScreens.showItemCount with a stored string and change flags. The four branches
 * of the variant switch are identical, so every variant renders the same call and only the stored
 * text and flags affect the output.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SelectorAction implements Function2 {
    public final int variant;
    public final String text;
    public final int changed;

    /**
     * The parameter order is text, change flags, variant, which is not the order the fields are
     * declared in.
     */
    public SelectorAction(String str, int i, int i2) {
        this.variant = i2;
        this.text = str;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0: {
                // The low bit is set before the update, so a stored changed of 4 becomes 5.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                CycleStatsScreens.showItemCount(this.text, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                CycleStatsScreens.showItemCount(this.text, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                CycleStatsScreens.showItemCount(this.text, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            }
            // Covers variant 3 and any other value, with the same call as the cases above.
            default: {
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                CycleStatsScreens.showItemCount(this.text, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
