/*
 * Zero-argument callback that captures a snapshot state list, the view model and two mutable
 * states. Each invoke hands all four to GameScreens3.updateStatusFlags and returns Unit.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ApplyLambda implements Function0 {
    public final int mode;
    public final SnapshotStateList state;
    public final GameViewModel listener;
    public final MutableState first;
    public final MutableState second;

    public ApplyLambda(SnapshotStateList state, GameViewModel gameViewModel, MutableState first, MutableState second, int mode) {
        this.mode = mode;
        this.state = state;
        this.listener = gameViewModel;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        // Mode 0 and every other mode make the identical call, so the captured mode does not
        // change what happens.
        switch (i) {
            case 0: {
                GameScreens3.updateStatusFlags(this.state, this.listener, this.first, this.second);
                return Unit.INSTANCE;
            }
            default: {
                GameScreens3.updateStatusFlags(this.state, this.listener, this.first, this.second);
                return Unit.INSTANCE;
            }
        }
    }
}
