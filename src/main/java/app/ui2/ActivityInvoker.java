/*
 * Turns a view model and the main activity into a two-argument Compose callback that draws one
 * screen. invoke takes a Composer and an Integer, picks the screen by mode, and calls that
 * screen's composable with the same model and activity plus changed flags built from 1. Modes 0
 * and 1 both draw GameContent, 2 the account screen, 3 the status screen and 4 the integrity
 * screen. Any other value draws the location check.
 */
package app.ui2;

import ru.lanbeto.app.MainActivity;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ActivityInvoker implements Function2 {
    /**
     * Chooses the screen in invoke. Values above 4 and all negative values fall through to the
     * location check.
     */
    public final int mode;
    public final GameViewModel viewModel;
    public final MainActivity activity;

    public ActivityInvoker(GameViewModel gameViewModel, MainActivity mainActivity, int i, int i2) {
        this.mode = i2;
        this.viewModel = gameViewModel;
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int updateChangedFlags;
        switch (this.mode) {
            case 0:
                // The flag value 1 sets Compose's force bit, so the restarted screen recomposes
                // instead of skipping on unchanged arguments.
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreensKt.GameContent(this.viewModel, this.activity, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreensKt.GameContent(this.viewModel, this.activity, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 2:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens3.accountScreen(this.viewModel, this.activity, composer, updateChangedFlags2);
                return Unit.INSTANCE;
            case 3:
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens3.GameStatusScreen(this.viewModel, this.activity, composer, updateChangedFlags3);
                return Unit.INSTANCE;
            case 4:
                int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens3.showIntegrityScreen(this.viewModel, this.activity, composer, updateChangedFlags4);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens.drawLocationCheck(this.viewModel, this.activity, composer, updateChangedFlags5);
                return Unit.INSTANCE;
        }
    }
}
