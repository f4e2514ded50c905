package app.ui2;

import ru.lanbeto.app.MainActivity;

/**
 * Chooses one screen composable for the same viewModel and activity, based on mode.
 */
public final class ActivityInvoker implements K4.Function2 {
    public final int mode;
    public final GameViewModel viewModel;
    public final MainActivity activity;

    public ActivityInvoker(GameViewModel gameViewModel, MainActivity mainActivity, int i, int i2) {
        this.mode = i2;
        this.viewModel = gameViewModel;
        this.activity = mainActivity;
    }

    @Override // K4.Function2
    public final Object invoke(Object obj, Object obj2) {
        s0.Composer composer = (s0.Composer) obj;
        ((Integer) obj2).getClass();
        int updateChangedFlags;
        // Modes 0 and 1 both draw GameContent, 2 the account screen, 3 the status screen and 4 the
        // integrity screen. Any other value, negative ones included, draws the location check.
        switch (this.mode) {
            case 0:
                updateChangedFlags = s0.d_2.updateChangedFlags(1);
                GameScreensKt.GameContent(this.viewModel, this.activity, composer, updateChangedFlags);
                return x4.Unit.INSTANCE;
            case 1:
                updateChangedFlags = s0.d_2.updateChangedFlags(1);
                GameScreensKt.GameContent(this.viewModel, this.activity, composer, updateChangedFlags);
                return x4.Unit.INSTANCE;
            case 2:
                int updateChangedFlags2 = s0.d_2.updateChangedFlags(1);
                GameScreens3.accountScreen(this.viewModel, this.activity, composer, updateChangedFlags2);
                return x4.Unit.INSTANCE;
            case 3:
                int updateChangedFlags3 = s0.d_2.updateChangedFlags(1);
                GameScreens3.GameStatusScreen(this.viewModel, this.activity, composer, updateChangedFlags3);
                return x4.Unit.INSTANCE;
            case 4:
                int updateChangedFlags4 = s0.d_2.updateChangedFlags(1);
                GameScreens3.showIntegrityScreen(this.viewModel, this.activity, composer, updateChangedFlags4);
                return x4.Unit.INSTANCE;
            default:
                int updateChangedFlags5 = s0.d_2.updateChangedFlags(1);
                GameScreens.drawLocationCheck(this.viewModel, this.activity, composer, updateChangedFlags5);
                return x4.Unit.INSTANCE;
        }
    }
}
