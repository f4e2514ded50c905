/*
 * Chooses among four composable bodies by mode; all of them share one view model, portal and
 * mutable state. Mode 0 draws TapeScreens.showSpotPanel for the portal's id, and mode 2 draws
 * GameScreens2.PortalRow. Mode 1 wraps a new mode 0 instance, and any other mode wraps a new mode
 * 2 instance, inside Theme.fontScaleCap with PlaybackSpeed.LIST. The outer modes therefore add
 * only that wrapper around the inner ones.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

public final class ContentLambda5 implements Function2 {
    public final int mode;
    public final GameViewModel viewModel;
    public final Portal arguments;
    public final MutableState state;

    public ContentLambda5(GameViewModel gameViewModel, Portal portal, MutableState mutableState, int i) {
        this.mode = i;
        this.viewModel = gameViewModel;
        this.arguments = portal;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                // When the low two bits of the changed flags equal 2 and the composer reports it
                // may skip, the earlier output is kept and nothing below runs.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    Portal portal = this.arguments;
                    composer.startReplaceableGroup(2008139288);
                    // The toggle callback is created only while the slot still holds
                    // ComposerEmpty.INSTANCE, which is on the first composition. Later passes
                    // reuse the stored object, so showSpotPanel receives the same callback
                    // instance each time.
                    Object objRememberedValue = composer.rememberedValue();
                    if (objRememberedValue == ComposerEmpty.INSTANCE) {
                        objRememberedValue = CanvasCallJoinsKt.ToggleAction(21, this.state);
                        composer.updateRememberedValue(objRememberedValue);
                    }
                    Function1 function1 = (Function1) objRememberedValue;
                    composer.endReplaceableGroup();
                    TapeScreens.showSpotPanel(this.viewModel, portal.id, portal, function1, composer, 3072);
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    PlaybackSpeed profileTab = PlaybackSpeed.LIST;
                    MutableState state = this.state;
                    Portal portal2 = this.arguments;
                    // The keys 1519158580 here and 959300125 in the default case identify the two
                    // wrapped lambdas in composition, so each keeps its own group.
                    Theme.fontScaleCap(profileTab, ComposableLambdaFactory.composableLambda(1519158580, new ContentLambda5(this.viewModel, portal2, state, 0), composer2), composer2, 54);
                }
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    composer3.startReplaceableGroup(2008187769);
                    Object objRememberedValue2 = composer3.rememberedValue();
                    if (objRememberedValue2 == ComposerEmpty.INSTANCE) {
                        // Same remember pattern as mode 0, but it passes 22 rather than 21 to
                        // ToggleAction over the same state.
                        objRememberedValue2 = CanvasCallJoinsKt.ToggleAction(22, this.state);
                        composer3.updateRememberedValue(objRememberedValue2);
                    }
                    Function1 function12 = (Function1) objRememberedValue2;
                    composer3.endReplaceableGroup();
                    Portal portal3 = this.arguments;
                    GameScreens2.PortalRow(this.viewModel, portal3, function12, composer3, 384);
                }
                return Unit.INSTANCE;
            default:
                Composer composer4 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                } else {
                    PlaybackSpeed profileTab2 = PlaybackSpeed.LIST;
                    MutableState state2 = this.state;
                    Portal portal4 = this.arguments;
                    Theme.fontScaleCap(profileTab2, ComposableLambdaFactory.composableLambda(959300125, new ContentLambda5(this.viewModel, portal4, state2, 2), composer4), composer4, 54);
                }
                return Unit.INSTANCE;
        }
    }
}
