/*
 * Action that feeds a callback from a MutableState. Index 0 sends the state's text after
 * GameScreens4.sanitizeInput. Any other index sets the state to false and then calls the callback
 * with true.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ValueCallbackAction implements Function0 {
    public final Function1 callback;
    public final MutableState state;
    public final int switchIndex;

    public ValueCallbackAction(Function1 function1, MutableState mutableState2, int i) {
        this.switchIndex = i;
        this.callback = function1;
        this.state = mutableState2;
    }

    @Override
    public final Object invoke() {
        switch (this.switchIndex) {
            case 0:
                // Case 0 needs the state to hold a String; any other non-null value throws
                // ClassCastException.
                String text = GameScreens4.sanitizeInput((String) this.state.getValue());
                this.callback.invoke(text);
                return Unit.INSTANCE;

            default:
                // The state is cleared before the callback runs, so the callback already sees it
                // as false.
                this.state.setValue(Boolean.FALSE);
                this.callback.invoke(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
