/*
 * Dismiss callback that sets visibleState to false and then runs one of the holder's callbacks:
 * sheet in mode 0, owner in every other mode.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissAction implements Function0 {
    public final int mode;
    public final BusyHolder holder;
    public final MutableState visibleState;

    public DismissAction(BusyHolder busyHolder, MutableState visibleState, int mode) {
        this.mode = mode;
        this.holder = busyHolder;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        switch (mode) {
            case 0: {
                // Visibility is cleared before the callback runs, so it is already false whatever
                // the callback does or throws.
                this.visibleState.setValue(Boolean.FALSE);
                this.holder.sheet.invoke();
                return Unit.INSTANCE;
            }
            default: {
                this.visibleState.setValue(Boolean.FALSE);
                this.holder.owner.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
