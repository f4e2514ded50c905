/*
 * Restart-style composable callback: given a Composer, it redraws one of two GameScreens
 * composables from the label and ImageVector captured at construction, choosing by the variant
 * fixed there.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Variant 0 draws labeledIcon and any other value draws drawItemRow. The changed constructor
 * argument is not stored, and both branches pass updateChangedFlags(1).
 */
public final class BlockInvoker
implements Function2 {
    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composerValue = (Composer) composer;
        // The second invoke argument is never read, so flags from the caller do not reach either
        // composable.
        switch (this.variant) {
            case 0: {
                int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens.labeledIcon(this.label, this.content, composerValue, updatedChanged);
                return Unit.INSTANCE;
            }
            default: {
                int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(1);
                ImageVector content = this.content;
                GameScreens.drawItemRow(this.label, content, composerValue, updatedChanged);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Set once in the constructor; only 0 is singled out, so any other number, such as 1 or 5,
     * picks the row drawing.
     */
    public final int variant;
    public final String label;
    public final ImageVector content;

    public BlockInvoker(String label, ImageVector content, int changed, int variant) {
        this.variant = variant;
        this.label = label;
        this.content = content;
    }
}
