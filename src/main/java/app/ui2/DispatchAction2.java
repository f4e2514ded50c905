/*
 * Composable callback that renders one of many screen parts for a GameViewModel, chosen by
 * caseIndex when it is invoked with a Composer and a Number. Both constructors fill the same three
 * fields. Most cases pass flags with bit 0 set through updateChangedFlags, while a few hand flags
 * to the target as its own argument. Several indexes share a target, so different indexes can
 * render the same content.
 */
package app.ui2;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class DispatchAction2 implements Function2 {
    /**
     * Selects the branch in invoke. Values 0 to 21 have explicit cases; anything else, negatives
     * included, falls to the default, which renders the cycle section just like case 21.
     */
    public final int caseIndex;
    public final GameViewModel viewModel;
    /**
     * For most cases this is ORed with 1 before updateChangedFlags. For cases 11, 14 and 18 it is
     * passed unchanged as the target's own int argument, and updateChangedFlags gets a plain 1.
     */
    public final int flags;

    /**
     * caseIndex comes from the last parameter and flags from the middle one.
     */
    public DispatchAction2(GameViewModel gameViewModel, int i, int i2) {
        this.caseIndex = i2;
        this.viewModel = gameViewModel;
        this.flags = i;
    }

    /**
     * Takes caseIndex from i3 and flags from i, giving the same mapping as the three-argument
     * form.
     */
    public DispatchAction2(GameViewModel gameViewModel, int i, int i2, int i3) {
        this.caseIndex = i3;
        this.viewModel = gameViewModel;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Every branch reads obj2 as a Number, which throws ClassCastException for any other type;
        // its value is not used.
        switch (this.caseIndex) {
            case 0:
                ((Number) obj2).intValue();
                // Example: flags 4 gives updateChangedFlags(5), while flags 1 stays 1 because
                // ORing with 1 changes nothing when bit 0 is already set.
                GameScreensKt.LegalInfoScreen(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 1:
                ((Number) obj2).intValue();
                GameScreensKt.renderCallSignButtons(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 2:
                ((Number) obj2).intValue();
                GameScreens3.showIntegrityDialogs(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 3:
                ((Number) obj2).intValue();
                // Cases 3 through 6 all make this same call, so choosing among them makes no
                // difference to the output.
                GameScreens3.showIntegrityWarning(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 4:
                ((Number) obj2).intValue();
                GameScreens3.showIntegrityWarning(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 5:
                ((Number) obj2).intValue();
                GameScreens3.showIntegrityWarning(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 6:
                ((Number) obj2).intValue();
                GameScreens3.showIntegrityWarning(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 7:
                ((Number) obj2).intValue();
                // Cases 7 through 10 likewise all render showLocationWarning.
                GameScreens3.showLocationWarning(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 8:
                ((Number) obj2).intValue();
                GameScreens3.showLocationWarning(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 9:
                ((Number) obj2).intValue();
                GameScreens3.showLocationWarning(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 10:
                ((Number) obj2).intValue();
                GameScreens3.showLocationWarning(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 11:
                ((Number) obj2).intValue();
                // Here flags is routeScreen's second argument rather than part of the changed
                // mask, so flags 3 reaches routeScreen as 3 while the mask stays fixed at 1.
                GameScreens2.routeScreen(this.viewModel, this.flags, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 12:
                ((Number) obj2).intValue();
                GameScreens2.drawNotificationBadge(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 13:
                ((Number) obj2).intValue();
                ProfileScreens.renderAirSettings(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 14:
                ((Number) obj2).intValue();
                ProfileScreens.renderAchievementSection(this.viewModel, this.flags, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 15:
                ((Number) obj2).intValue();
                GameScreens.ShowTopBar(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 16:
                ((Number) obj2).intValue();
                // Cases 16 and 17 both render the same permission prompt.
                GameScreens.LocationPermissionPrompt(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 17:
                ((Number) obj2).intValue();
                GameScreens.LocationPermissionPrompt(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 18:
                ((Number) obj2).intValue();
                StampUi.showNewStamp(this.viewModel, this.flags, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 19:
                ((Number) obj2).intValue();
                GameScreens4.GameOverlay(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 20:
                ((Number) obj2).intValue();
                GameScreens4.showToggleButton(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 21:
                ((Number) obj2).intValue();
                CycleStatsScreens.showCycleSection(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            default:
                ((Number) obj2).intValue();
                CycleStatsScreens.showCycleSection(this.viewModel, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
