package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateSetter2 implements Function0 {
    public final int mode;
    public final SubItem item;
    public final MutableState state;

    public StateSetter2(SubItem item, MutableState state, int mode) {
        this.mode = mode;
        this.item = item;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Both modes store item in state and overwrite any previous value, even when item is null.
        switch (this.mode) {
            case 0:
                state.setValue(item);
                return Unit.INSTANCE;
            default:
                state.setValue(item);
                return Unit.INSTANCE;
        }
    }
}
