/*
 * A no-argument callback that copies the view model's session token to the clipboard and then
 * plays the ambient haptic pulse. Both branches of the variant switch do the same thing, so the
 * variant passed to the constructor does not change the behaviour.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.AndroidClipboardManager;
import androidx.compose.ui.platform.ClipboardManager;
import androidx.compose.ui.text.AnnotatedString;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class LaunchLogAction implements Function0 {
    public final int variant;
    public final ClipboardManager clipboard;
    public final GameViewModel viewModel;

    /**
     * clipboard must in fact be an AndroidClipboardManager, because invoke casts it to that type
     * and the cast fails for any other implementation.
     */
    public LaunchLogAction(ClipboardManager clipboard, GameViewModel viewModel, int variant) {
        this.variant = variant;
        this.clipboard = clipboard;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        ClipboardManager target = this.clipboard;
        GameViewModel model = this.viewModel;
        switch (this.variant) {
            case 0: {
                // The token is wrapped with empty span and paragraph-style lists, so it goes to
                // the clipboard as plain text.
                AnnotatedString text = new AnnotatedString(model.getSessionToken(), CollectionsKt.emptyList(), CollectionsKt.emptyList());
                ((AndroidClipboardManager) target).setText(text);
                MutableState hapticsState = Haptics.state;
                Haptics.playAmbientPulse();
                return unit;
            }
            // Identical to case 0: the token is copied and the same pulse plays.
            default: {
                AnnotatedString text = new AnnotatedString(model.getSessionToken(), CollectionsKt.emptyList(), CollectionsKt.emptyList());
                ((AndroidClipboardManager) target).setText(text);
                MutableState hapticsState = Haptics.state;
                Haptics.playAmbientPulse();
                return unit;
            }
        }
    }
}
