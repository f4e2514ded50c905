/*
 * Flips a captured checked flag and passes the new value to an onCheckedChange callback when
 * invoked. For kinds 0 and 1 it calls Haptics.toggle() before the callback runs. Any other kind
 * only makes the callback.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BooleanDispatch implements Function0 {
    public final int kind;
    public final Function1 $onCheckedChange;
    /**
     * This is a snapshot taken at construction, so every call on the same instance reports the
     * same flipped value.
     */
    public final boolean $checked;

    public BooleanDispatch(Function1 onCheckedChange, boolean checked, int kind) {
        this.kind = kind;
        this.$onCheckedChange = onCheckedChange;
        this.$checked = checked;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                MutableState levelState = Haptics.levelState;
                Haptics.toggle();
                // The callback receives the negation of the stored value, so a switch built with
                // $checked true reports false.
                this.$onCheckedChange.invoke(!this.$checked);
                break;
            }
            case 1: {
                MutableState levelState = Haptics.levelState;
                Haptics.toggle();
                this.$onCheckedChange.invoke(!this.$checked);
                break;
            }
            default:
                // Kinds other than 0 and 1 skip Haptics.toggle() and only report the flipped
                // value.
                this.$onCheckedChange.invoke(!this.$checked);
                break;
        }
        return Unit.INSTANCE;
    }
}
