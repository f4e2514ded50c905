package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import ru.lanbeto.app.MainActivity;

/**
 * Index 0 shows the sign-out screen. Any other index wraps an index-0 instance in a LIST
 * responsive layout.
 */
public final class ContentLambda3 implements Function2 {
    public final int index;
    public final GameViewModel $content;
    public final MainActivity $activity;

    /**
     * The activity comes before the view model here, unlike the field order.
     */
    public ContentLambda3(int i, MainActivity mainActivity, GameViewModel viewModel) {
        this.index = i;
        this.$content = viewModel;
        this.$activity = mainActivity;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        s0.o_2 composer = (s0.o_2) o;
        switch (this.index) {
            case 0:
                if ((((Number) o1).intValue() & 3) != 2 || !composer.D()) {
                    GameScreensKt.SignOutScreen(this.$content, this.$activity, composer, 0);
                } else {
                    composer.R();
                }
                break;
            default:
                if ((((Number) o1).intValue() & 3) != 2 || !composer.D()) {
                    // Builds a fresh index-0 lambda with the same activity and view model on each
                    // call.
                    Theme.responsiveLayout(PlaybackSpeed.LIST, A0.h_2.b(683569471, new ContentLambda3(0, this.$activity, this.$content), composer), composer, 54);
                } else {
                    composer.R();
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
