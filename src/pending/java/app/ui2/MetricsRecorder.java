package app.ui2;

import K4.Function2;
import s0.Composer;
import x4.Unit;

public final class MetricsRecorder implements Function2 {
    public final double value;
    public final long time;
    public final ActionResponse response;
    public final GameViewModel viewModel;

    /**
     * The int argument is not stored; showItemStats always receives s0.d_2.c0(1) instead of a
     * caller-supplied value.
     */
    public MetricsRecorder(GameViewModel gameViewModel, ActionResponse actionResponse, double d, long j, int i) {
        this.viewModel = gameViewModel;
        this.response = actionResponse;
        this.value = d;
        this.time = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        GameScreens3.showItemStats(this.viewModel, this.response, this.value, this.time, composer, s0.d_2.c0(1));
        return Unit.INSTANCE;
    }
}
