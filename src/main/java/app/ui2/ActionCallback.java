/*
 * Zero-argument callback whose kind, fixed at construction, picks one of five actions on a view
 * model and a Compose state holder. Kind 0 either raises the state flag when the player has no
 * nick, or finishes onboarding. Kind 1 refreshes data and removes the profile entry from the
 * state. Kinds 2, 3 and any other value start an asynchronous player load that reports through a
 * StateCallback built with code 20, 21 or 18.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionCallback implements Function0 {
    public final int kind;
    public final MutableState state;
    public final GameViewModel viewModel;

    public ActionCallback(MutableState mutableState, GameViewModel gameViewModel, int i) {
        this.kind = i;
        this.state = mutableState;
        this.viewModel = gameViewModel;
    }

    /**
     * Stores the same three fields as the constructor above; only the parameter order differs.
     */
    public ActionCallback(GameViewModel gameViewModel, MutableState mutableState, int i) {
        this.kind = i;
        this.viewModel = gameViewModel;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                GameViewModel gameViewModel = this.viewModel;
                Profile player = gameViewModel.getPlayer();
                // A missing player and a player without a nick both take this branch. Setting the
                // state to true is then the only effect, and the preferences and initialization
                // are left untouched.
                if ((player != null ? player.nick : null) == null) {
                    this.state.setValue(Boolean.TRUE);
                } else {
                    // The hidden flow is set first, then the onboarded flag is written with
                    // apply(), which persists asynchronously, and only then does initialize() run.
                    gameViewModel.hiddenFlow.setValue(Boolean.TRUE);
                    AppContext.getPrefs().edit().putBoolean("onboarded", true).apply();
                    gameViewModel.initialize();
                }
                return Unit.INSTANCE;
            case 1:
                this.viewModel.refreshData();
                SettingsItem settingsItem = SettingsItem.MY_PROFILE;
                GameScreensKt.removeFromState(this.state, settingsItem);
                return Unit.INSTANCE;
            case 2:
                StateCallback stateCallback = new StateCallback(20, this.state);
                ProfileScreens.loadPlayerAsync(this.viewModel, stateCallback);
                return Unit.INSTANCE;
            case 3:
                StateCallback stateCallback2 = new StateCallback(21, this.state);
                ProfileScreens.loadPlayerAsync(this.viewModel, stateCallback2);
                return Unit.INSTANCE;
            // Any kind outside 0 to 3 lands here and reports with code 18.
            default:
                StateCallback stateCallback3 = new StateCallback(18, this.state);
                ProfileScreens.loadPlayerAsync(this.viewModel, stateCallback3);
                return Unit.INSTANCE;
        }
    }
}
