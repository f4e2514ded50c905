package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredCall implements Function0 {
    public final int mode;
    public final Function0 action;
    public final MutableState state;

    public DeferredCall(Function0 action, MutableState state, int mode) {
        this.mode = mode;
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Both branches make the same ActionHelper.invokeOnce call with action and state, whatever
        // the mode.
        switch (this.mode) {
            case 0:
                ActionHelper.invokeOnce(this.action, this.state);
                return Unit.INSTANCE;
            default:
                ActionHelper.invokeOnce(this.action, this.state);
                return Unit.INSTANCE;
        }
    }
}
