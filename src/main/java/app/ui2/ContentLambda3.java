/*
 * Two composable bodies share one Function2 class and are selected by index. Index 0 draws
 * GameScreensKt.SignOutScreen with the captured view model and activity, while any other index
 * puts a remembered index-0 instance inside Theme.fontScaleCap with PlaybackSpeed.LIST. The result
 * is an outer theme shell wrapping the sign-out screen.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import ru.lanbeto.app.MainActivity;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class ContentLambda3 implements Function2 {
    public final int index;
    public final GameViewModel $content;
    public final MainActivity $activity;

    /**
     * Argument order is index, activity, view model, which is not the order in which the fields
     * are declared.
     */
    public ContentLambda3(int i, MainActivity mainActivity, GameViewModel viewModel) {
        this.index = i;
        this.$content = viewModel;
        this.$activity = mainActivity;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        switch (this.index) {
            case 0:
                // With the low two bits equal to 2 while the composer is skipping, the previous
                // output is kept; any other combination redraws.
                if ((((Number) o1).intValue() & 3) != 2 || !composer.getSkipping()) {
                    GameScreensKt.SignOutScreen(this.$content, this.$activity, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            default:
                if ((((Number) o1).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // The inner instance is built with index 0, so the wrapper draws the screen
                    // instead of wrapping itself again.
                    Theme.fontScaleCap(PlaybackSpeed.LIST, ComposableLambdaKt.rememberComposableLambda(683569471, true, new ContentLambda3(0, this.$activity, this.$content), composer, 54), composer, 54);
                } else {
                    composer.skipToGroupEnd();
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
