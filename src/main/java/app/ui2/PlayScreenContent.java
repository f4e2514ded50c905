/*
 * Composable body for a portal panel, with two kinds sharing the same content id, view model,
 * portal and callbacks. Kind 0 draws GameScreens.PortalPanel inside a movable group keyed by
 * contentId. Any other kind wraps a new kind 0 instance in Theme.fontScaleCap with
 * PlaybackSpeed.PLAY. Both kinds skip their work when the low two bits of the changed flags are 2
 * and the composer allows skipping.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

public final class PlayScreenContent implements Function2 {
    public final int kind;
    public final int contentId;
    public final GameViewModel viewModel;
    public final Portal arguments;
    public final PortalCallbacks callbacks;

    public PlayScreenContent(int i, GameViewModel gameViewModel, Portal portal, PortalCallbacks portalCallbacks, int i2) {
        this.kind = i2;
        this.contentId = i;
        this.viewModel = gameViewModel;
        this.arguments = portal;
        this.callbacks = portalCallbacks;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Keying the group by contentId lets the composer keep each panel's remembered
                    // state tied to its id when panels change order.
                    composer.startMovableGroup(-2124706293, this.contentId);
                    Portal item = this.arguments;
                    GameScreens.PortalPanel(this.viewModel, item, this.callbacks, composer, 0, 0);
                    composer.endReplaceableGroup();
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    PlaybackSpeed profileTab = PlaybackSpeed.PLAY;
                    PortalCallbacks callbacks = this.callbacks;
                    // The key 383876472 identifies this wrapped lambda in composition; the nested
                    // instance reuses the same fields with kind set to 0.
                    Theme.fontScaleCap(profileTab, ComposableLambdaFactory.composableLambda(383876472, new PlayScreenContent(this.contentId, this.viewModel, this.arguments, callbacks, 0), composer2), composer2, 54);
                }
                return Unit.INSTANCE;
        }
    }
}
