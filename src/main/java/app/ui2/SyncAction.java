/*
 * Runs one of two paths when invoked. If remote is set, the callback gets ItemAction.RECYCLE and
 * the stored index. Otherwise a rejection haptic plays and the client records a place from the
 * current label and the current theme's timeMs.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SyncAction implements Function0 {
    public final boolean remote;
    public final Function2 callback;
    public final int index;
    public final GameViewModel client;

    public SyncAction(boolean remote, Function2 function2, int index, GameViewModel gameViewModel) {
        this.remote = remote;
        this.callback = function2;
        this.index = index;
        this.client = gameViewModel;
    }

    @Override
    public final Object invoke() {
        if (this.remote) {
            ItemAction action = ItemAction.RECYCLE;
            // The int index is boxed to Integer because Function2 takes objects.
            Integer integer0 = this.index;
            this.callback.invoke(action, integer0);
        }
        else {
            MutableState level = Haptics.levelState;
            Haptics.playRejected();
            Messages messages0 = Messages.INSTANCE;
            String s = Messages.currentLabel();
            long total = ThemeColors.currentTheme().timeMs;
            double[] costs = GameViewModel.levelEnergyCosts;
            // 2200L is passed as a fixed third argument to recordPlace.
            this.client.recordPlace(s, total, 2200L);
        }
        return Unit.INSTANCE;
    }
}
