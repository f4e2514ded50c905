/*
 * Raises a MutableLongState by one through GameScreens.setPosition each time it is invoked.
 */
package app.ui2;

import androidx.compose.runtime.MutableLongState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CounterIncrementAction implements Function0 {
    public final int variant;
    public final MutableLongState owner;

    public CounterIncrementAction(final MutableLongState elapsedClock, final int i) {
        // Both branches of invoke are identical, so any variant value gives the same increment.
        this.variant = i;
        this.owner = elapsedClock;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                final MutableLongState owner = this.owner;
                // The new value is the value just read plus one, so 7 becomes 8.
                GameScreens.setPosition(owner, owner.getLongValue() + 1L);
                return Unit.INSTANCE;
            default:
                final MutableLongState owner2 = this.owner;
                GameScreens.setPosition(owner2, owner2.getLongValue() + 1L);
                return Unit.INSTANCE;
        }
    }
}
