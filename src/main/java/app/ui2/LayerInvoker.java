/*
 * Builds a three-level chain of composable content selected by $r8$classId. Any id other than 0 or
 * 1 wraps id 1 in Theme.fontScaleCap with PlaybackSpeed.LIST. Id 1 passes id 0 as the content of
 * GameScreens.drawLayoutWithContent, and id 0 renders GameScreensKt.renderStatePanel. Each outer
 * level hands its view model, mode and mode state on unchanged.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class LayerInvoker implements Function2 {
    public final int $r8$classId;
    public final GameViewModel $vm;
    public final NameMode $mode;
    public final MutableState $mode$delegate;

    public LayerInvoker(GameViewModel gameViewModel, NameMode mode, MutableState mutableState, int i) {
        this.$r8$classId = i;
        this.$vm = gameViewModel;
        this.$mode = mode;
        this.$mode$delegate = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0: {
                Composer composer = (Composer) obj;
                // Each level skips to its group end when the low two flag bits are 2 and the
                // composer may skip.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    NameMode mode = this.$mode;
                    // A non-null stored mode wins; the state is read only when it is null, so the
                    // panel follows state changes only in that case.
                    if (mode == null) {
                        mode = (NameMode) this.$mode$delegate.getValue();
                    }
                    GameScreensKt.renderStatePanel(this.$vm, mode, composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    NameMode mode2 = this.$mode;
                    MutableState modeDelegate = this.$mode$delegate;
                    // rememberComposableLambda under a fixed key keeps one lambda instance across
                    // recompositions and updates its block each time.
                    GameScreens.drawLayoutWithContent(this.$vm, ComposableLambdaKt.rememberComposableLambda(1035630080, true, new LayerInvoker(this.$vm, mode2, modeDelegate, 0), composer, 54), composer, 48);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    Theme.fontScaleCap(PlaybackSpeed.LIST, ComposableLambdaKt.rememberComposableLambda(-325034364, true, new LayerInvoker(this.$vm, this.$mode, this.$mode$delegate, 1), composer, 54), composer, 54);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
