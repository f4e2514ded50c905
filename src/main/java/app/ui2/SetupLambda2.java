/*
 * Composable restart lambda that redraws either the glyph sets screen, for kind 0, or the
 * dashboard, for any other kind. Both receive the captured view model and callback.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SetupLambda2 implements Function2 {
    public final int kind;
    public final Function1 callback;
    public final GameViewModel viewModel;

    public SetupLambda2(GameViewModel gameViewModel, Function1 function1, int i, int i2) {
        this.kind = i2;
        this.viewModel = gameViewModel;
        this.callback = function1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (this.kind) {
            case 0:
                // Both branches pass the same fixed flags value, 49, so only the target composable
                // differs between kinds.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(49);
                GameScreens3.showGlyphSetsScreen(this.viewModel, this.callback, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(49);
                GameScreens.renderDashboard(this.viewModel, this.callback, composer, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
