/*
 * Holds the view model, the response, a double and a time so that showItemStats can be run again
 * as a two-argument composable lambda, using the Composer taken from the first argument.
 */
package app.ui2;

import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class MetricsRecorder implements Function2 {
    public final double value;
    public final long time;
    public final ActionResponse response;
    public final GameViewModel viewModel;

    /**
     * The int argument is not stored; showItemStats always receives updateChangedFlags(1) instead of a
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
        GameScreens3.showItemStats(this.viewModel, this.response, this.value, this.time, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
