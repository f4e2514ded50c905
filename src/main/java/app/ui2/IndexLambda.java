/*
 * Composable callback over a captured RecursionPreview. Mode 0 renders GameScreens2.StatsSection,
 * and every other mode renders GameScreens2.showInventorySummary, each with the Composer from the
 * first argument.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IndexLambda implements Function2 {
    public final int mode;
    public final RecursionPreview item;

    public IndexLambda(RecursionPreview recursionPreview, int flags, int mode) {
        this.mode = mode;
        this.item = recursionPreview;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;
        // The second argument is only checked to be an Integer; its value is never used.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (i) {
            case 0: {
                // Flags are always updateChangedFlags(1), whatever flags were given to the constructor.
                int flags1 = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens2.StatsSection(this.item, composer, flags1);
                return Unit.INSTANCE;
            }
            default: {
                int flags1 = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens2.showInventorySummary(this.item, composer, flags1);
                return Unit.INSTANCE;
            }
        }
    }
}
