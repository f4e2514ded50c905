/*
 * Applies a one-step change to a captured int and reports it through a callback, with kind
 * choosing the step: pass it as is, decrement with or without a floor, increment, or move an hour
 * back or forward on a 24-hour clock. Most kinds return Unit; kinds 1 and 2 return a Boolean.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IntStepAction implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final int value;

    public IntStepAction(final int value, final int kind, final Function1 function1) {
        this.kind = kind;
        this.callback = function1;
        this.value = value;
    }

    /**
     * This two-argument form always builds kind 2, the floored decrement.
     */
    public IntStepAction(final int value, final Function1 function1) {
        this.kind = 2;
        this.value = value;
        this.callback = function1;
    }

    @Override
    public final Object invoke() {
        Object o;
        switch (kind) {
            case 0: {
                this.callback.invoke(this.value);
                o = Unit.INSTANCE;
            }
            break;
            // Same callback as kind 0, but returns TRUE for callers that need a Boolean result.
            case 1: {
                this.callback.invoke(this.value);
                o = Boolean.TRUE;
            }
            break;
            // Steps down only while the value is positive: value 3 calls back with 2 and returns
            // true, while value 0 skips the callback and returns false.
            case 2: {
                final int current = this.value;
                boolean stepped;
                if (current > 0) {
                    stepped = true;
                    this.callback.invoke(current - 1);
                } else {
                    stepped = false;
                }
                o = stepped;
            }
            break;
            case 3: {
                // No floor here, so value 0 calls back with -1.
                this.callback.invoke(this.value - 1);
                o = Unit.INSTANCE;
            }
            break;
            case 4: {
                // Integer.MAX_VALUE overflows to Integer.MIN_VALUE.
                this.callback.invoke(this.value + 1);
                o = Unit.INSTANCE;
            }
            break;
            // Value 0 gives (0 + 23) % 24 = 23 and 5 gives 4. The input should be in 0..23, since
            // Java's % keeps the sign; for example, -30 gives -7.
            case 5: {
                // previous hour, wrapping around the 24-hour clock
                this.callback.invoke((this.value + 23) % 24);
                o = Unit.INSTANCE;
            }
            break;
            // Value 23 gives 0 and 9 gives 10.
            case 6: {
                // next hour, wrapping around the 24-hour clock
                this.callback.invoke((this.value + 1) % 24);
                o = Unit.INSTANCE;
            }
            break;
            default: {
                this.callback.invoke(value);
                o = Unit.INSTANCE;
            }
        }
        return o;
    }
}
