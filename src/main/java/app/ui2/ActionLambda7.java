/*
 * A Compose content callback holding a view model and a Modifier. On invoke it uses caseIndex to
 * pick one of three screen functions and calls it with the given Composer and a changed-flags
 * value. The second argument of invoke is ignored.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ActionLambda7 implements Function2 {

    public final GameViewModel captureMap;
    public final Modifier captureOptions;
    public final int caseIndex;

    public ActionLambda7(GameViewModel map, Modifier options, int flag, int caseIndex) {
        this.caseIndex = caseIndex;
        this.captureMap = map;
        this.captureOptions = options;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        int $changed;
        // caseIndex 0 draws the subscription status and 1 draws the capacity panel. Cases 2, 3 and
        // any other value, including negatives, all show the commemorative list.
        switch (caseIndex) {
            case 0:
                $changed = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens.drawSubscriptionStatus(captureMap, captureOptions, (Composer) composer, $changed);
                return Unit.INSTANCE;

            case 1:
                // Unlike the other cases, which pass 1, this case passes 49 to updateChangedFlags,
                // so the capacity panel gets a different changed-flags value.
                int $changed2 = RecomposeScopeImplKt.updateChangedFlags(49);
                GameScreens.drawCapacityPanel(captureMap, captureOptions, (Composer) composer, $changed2);
                return Unit.INSTANCE;

            case 2:
                $changed = RecomposeScopeImplKt.updateChangedFlags(1);
                StampUi.showCommemorativeList(captureMap, captureOptions, (Composer) composer, $changed);
                return Unit.INSTANCE;

            case 3:
                $changed = RecomposeScopeImplKt.updateChangedFlags(1);
                StampUi.showCommemorativeList(captureMap, captureOptions, (Composer) composer, $changed);
                return Unit.INSTANCE;

            default:
                $changed = RecomposeScopeImplKt.updateChangedFlags(1);
                StampUi.showCommemorativeList(captureMap, captureOptions, (Composer) composer, $changed);
                return Unit.INSTANCE;
        }
    }
}
