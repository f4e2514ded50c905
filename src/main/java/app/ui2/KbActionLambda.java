/*
 * Restart lambda that re-runs GameComposables.showTargetPoints with the captured model and bounds
 * on the given composer. Both switch branches make the same call with flags from
 * updateChangedFlags(1), so selector does not change the result.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.geometry.Rect;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class KbActionLambda implements Function2 {
    public final int selector;
    public final Rect bounds;
    public final GameViewModel model;

    public KbActionLambda(GameViewModel model, Rect bounds, int i, int selector) {
        this.selector = selector;
        this.model = model;
        this.bounds = bounds;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (selector) {
            case 0: {
                // Bit 1 asks Compose to force the call instead of reusing the previous output.
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                GameComposables.showTargetPoints(model, bounds, composer, changed);
                return Unit.INSTANCE;
            }
            default: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                GameComposables.showTargetPoints(model, bounds, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
