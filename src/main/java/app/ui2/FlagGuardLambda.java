/*
 * Click handler that asks for confirmation before a guarded action. When guarded is true and
 * confirmedState holds false, it sets promptState to true and skips the action; otherwise it runs
 * the action at once. Both mode values take the same path.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlagGuardLambda implements Function0 {
    public final int mode;
    public final boolean guarded;
    public final Function0 action;
    public final MutableState confirmedState;
    public final MutableState promptState;

    public FlagGuardLambda(boolean guarded, Function0 action, MutableState confirmedState, MutableState promptState, int mode) {
        this.mode = mode;
        this.guarded = guarded;
        this.action = action;
        this.confirmedState = confirmedState;
        this.promptState = promptState;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                State confirmed = this.confirmedState;
                MutableState prompt = this.promptState;
                // confirmedState must hold a non-null Boolean, because the cast unboxes it; when
                // guarded is false its value is never read.
                if (this.guarded && !(Boolean) confirmed.getValue()) {
                    prompt.setValue(Boolean.TRUE);
                } else {
                    // Reached for an unguarded call or once confirmedState is true; promptState is
                    // left untouched in this case.
                    this.action.invoke();
                }
                return Unit.INSTANCE;
            }
            default: {
                State confirmed = this.confirmedState;
                if (this.guarded && !(Boolean) confirmed.getValue()) {
                    Boolean b = Boolean.TRUE;
                    this.promptState.setValue(b);
                } else {
                    this.action.invoke();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
