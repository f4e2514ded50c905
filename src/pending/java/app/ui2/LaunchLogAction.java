package app.ui2;

/**
 * Copies the session token to the clipboard and plays the ambient pulse.
 */
public final class LaunchLogAction implements K4.a_2 {
    public final int variant;
    public final d1.j0_2 clipboard;
    public final GameViewModel viewModel;

    public LaunchLogAction(d1.j0_2 clipboard, GameViewModel viewModel, int variant) {
        this.variant = variant;
        this.clipboard = clipboard;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        x4.n_2 unit = x4.n_2.a;
        d1.j0_2 target = this.clipboard;
        GameViewModel model = this.viewModel;
        // Both branches do the same thing, so variant has no effect on the result.
        switch (this.variant) {
            case 0: {
                // The token is wrapped as text before it is handed to the clipboard.
                l1.f_2 text = new l1.f_2(model.getSessionToken(), null, 6);
                ((d1.h_2) target).b(text);
                s0.c0_2 hapticsState = Haptics.state;
                Haptics.playAmbientPulse();
                return unit;
            }
            default: {
                l1.f_2 text = new l1.f_2(model.getSessionToken(), null, 6);
                ((d1.h_2) target).b(text);
                s0.c0_2 hapticsState = Haptics.state;
                Haptics.playAmbientPulse();
                return unit;
            }
        }
    }
}
