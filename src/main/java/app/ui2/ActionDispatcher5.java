/*
 * Re-runs one composable for a stored view model each time it is invoked with a Composer, the
 * composable being picked by the integer mode fixed at construction. Call sites each create an
 * instance with their own mode, and invoke switches on that mode to call into GameScreensKt,
 * GameScreens3 or GameComposables. The return value is always Unit, so callers use it only for its
 * effect on composition.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * The first argument of invoke must be a Composer, since it is cast on entry and anything else
 * throws ClassCastException.
 */
public final class ActionDispatcher5 implements Function2 {
    /**
     * Values 0 to 28 have their own branches; any other value, negative ones included, falls to
     * the default branch.
     */
    public final int mode;
    /**
     * The one argument every branch hands to its composable; it is final, so an instance always
     * targets the same view model.
     */
    public final GameViewModel viewModel;

    /**
     * The third int becomes mode with no range check, so an out-of-range value quietly selects
     * MapScreen.
     */
    public ActionDispatcher5(GameViewModel gameViewModel, int i, int i2) {
        this.mode = i2;
        this.viewModel = gameViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;
        Composer composer = (Composer) obj;
        // Some modes share a target: 0 and 1 both call RequestStatus, 4 and 5 EchoCard, 17 and 18
        // renderGameView, 20 and 21 drawNoiseBackground. Remapping one of a pair therefore means
        // editing only its own case label.
        switch (i) {
            case 0:
                // The flags each composable receives come from updateChangedFlags applied to a
                // fixed constant, so the int passed as the second argument of invoke has no effect
                // on them.
                GameScreensKt.RequestStatus(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 1:
                GameScreensKt.RequestStatus(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 2:
                GameScreensKt.CacheSettings(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 3:
                GameScreensKt.showAccountDeletion(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 4:
                GameScreensKt.EchoCard(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 5:
                GameScreensKt.EchoCard(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 6:
                GameScreensKt.showSwitchSides(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 7:
                GameScreensKt.callSignSection(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 8:
                GameScreensKt.showKronaPrompt(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 9:
                GameScreensKt.LowPowerBanner(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 10:
                GameScreensKt.drawEchoBanner(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 11:
                GameScreensKt.drawEchoStatus(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 12:
                GameScreensKt.showSideScreen(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 13:
                GameScreens3.TelegramLinkScreen(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 14:
                GameScreens3.showMyReports(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 15:
                GameScreens3.showPrivacyNotice(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 16:
                // The only case that passes 49 instead of 1 to updateChangedFlags.
                GameScreens3.FeedbackForm(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(49));
                break;
            case 17:
                GameScreens3.renderGameView(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 18:
                GameScreens3.renderGameView(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 19:
                GameScreens3.GameScreen(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 20:
                GameScreens3.drawNoiseBackground(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 21:
                GameScreens3.drawNoiseBackground(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 22:
                GameScreens3.renderHiddenPlayers(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 23:
                GameScreens3.HistoryPanel(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 24:
                GameScreens3.showInserts(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 25:
                GameScreens3.animatedPanel(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 26:
                GameComposables.showGameContent(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 27:
                GameComposables.GameBanner(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 28:
                GameComposables.ActionButton(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            // Mode 29 and every value outside 0 to 28 land here and call MapScreen.
            default:
                GameComposables.MapScreen(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
