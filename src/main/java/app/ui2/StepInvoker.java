package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Content wrapper that forwards its captured fields to GameScreens2.PhotoItem.
 */
public final class StepInvoker implements Function2 {
    public final GameViewModel viewModel;
    public final PortalPhoto photo;
    public final long photoTime;
    public final Function0 onPrimary;
    public final Function0 onSecondary;

    public StepInvoker(GameViewModel viewModel, PortalPhoto photo, long photoTime, Function0 onPrimary, Function0 onSecondary, int defaults) {
        this.viewModel = viewModel;
        this.photo = photo;
        this.photoTime = photoTime;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).getClass();
        // flagsArg must be an Integer or the cast throws. Its value is not passed on; PhotoItem
        // gets updateChangedFlags(1) instead.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        PortalPhoto photo = this.photo;
        Function0 onPrimary = this.onPrimary;
        Function0 onSecondary = this.onSecondary;
        GameScreens2.PhotoItem(this.viewModel, photo, this.photoTime, onPrimary, onSecondary, composer, changed);
        return Unit.INSTANCE;
    }
}
