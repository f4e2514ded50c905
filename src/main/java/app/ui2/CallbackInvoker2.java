/*
 * Wraps a one-argument callback and a fixed string so the pair can be run later as a no-argument
 * function. Calling invoke hands the stored argument to the callback once and returns Unit. The
 * mode only chooses a switch branch.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CallbackInvoker2 implements Function0 {
    public final String argument;
    public final Function1 callback;
    public final int mode;

    public CallbackInvoker2(int mode, String argument, Function1 callback) {
        this.mode = mode;
        this.callback = callback;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        // Mode 0, mode 1 and any other value all do the same thing: one callback call with the
        // stored argument, then Unit.
        switch (this.mode) {
            case 0:
                this.callback.invoke(this.argument);
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke(this.argument);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.argument);
                return Unit.INSTANCE;
        }
    }
}
