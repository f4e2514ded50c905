/*
 * Replays CycleStatsScreens.showPerTurnList for the captured view model and turn state, drawing
 * into the given Composer. Both mode values make the same call.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class OverlayRenderFunction implements Function2 {
    public final int mode;
    public final GameViewModel viewModel;
    public final TurnState turnState;

    public OverlayRenderFunction(GameViewModel viewModel, TurnState turnState, int flags, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.turnState = turnState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;
        // The second invoke argument is not read; only the Composer is used.
        Composer c = (Composer) obj;
        switch (i) {
            case 0: {
                // updateChangedFlags(1) passes only the lowest bit, with no change bits carried
                // over from an earlier call.
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                TurnState ql = this.turnState;
                CycleStatsScreens.showPerTurnList(this.viewModel, ql, c, changed);
                return Unit.INSTANCE;
            }
            default: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                TurnState ql = this.turnState;
                CycleStatsScreens.showPerTurnList(this.viewModel, ql, c, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
