package app.ui2;

/**
 * Content wrapper that forwards its captured fields to GameScreens2.PhotoItem.
 */
public final class StepInvoker implements K4.Function2 {
    public final GameViewModel viewModel;
    public final PortalPhoto photo;
    public final long photoTime;
    public final K4.Function0 onPrimary;
    public final K4.Function0 onSecondary;

    public StepInvoker(GameViewModel viewModel, PortalPhoto photo, long photoTime, K4.Function0 onPrimary, K4.Function0 onSecondary, int defaults) {
        this.viewModel = viewModel;
        this.photo = photo;
        this.photoTime = photoTime;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        s0.o_2 composer = (s0.o_2) composerArg;
        ((Integer) flagsArg).getClass();
        // flagsArg must be an Integer or the cast throws. Its value is not passed on; PhotoItem
        // gets s0.d_2.c0(1) instead.
        int changed = s0.d_2.c0(1);
        PortalPhoto photo = this.photo;
        K4.Function0 onPrimary = this.onPrimary;
        K4.Function0 onSecondary = this.onSecondary;
        GameScreens2.PhotoItem(this.viewModel, photo, this.photoTime, onPrimary, onSecondary, composer, changed);
        return x4.Unit.INSTANCE;
    }
}
