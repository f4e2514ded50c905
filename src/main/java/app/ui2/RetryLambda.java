/*
 * Composable restart lambda that redraws the wind compass for a captured view model and key info.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RetryLambda implements Function2 {
    public final int kind;
    public final GameViewModel viewModel;
    public final KeyInfo keyInfo;

    public RetryLambda(GameViewModel gameViewModel, KeyInfo keyInfo, int i, int i2) {
        this.kind = i2;
        this.viewModel = gameViewModel;
        this.keyInfo = keyInfo;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Every branch, default included, makes the identical call, so kind does not change
        // behaviour.
        switch (this.kind) {
            case 0:
                // Passing 1 sets only bit 0 of the changed flags, forcing the call while
                // forwarding no per-parameter change information.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens3.drawWindCompass(this.viewModel, this.keyInfo, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens3.drawWindCompass(this.viewModel, this.keyInfo, composer, updateChangedFlags2);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens3.drawWindCompass(this.viewModel, this.keyInfo, composer, updateChangedFlags3);
                return Unit.INSTANCE;
        }
    }
}
