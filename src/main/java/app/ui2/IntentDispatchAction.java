/*
 * No-argument callback that sends one ItemAction, picked by action, to handler together with the
 * captured index. Action 0 sends TAKE, 1 MOVE, 2 PUT and 3 DROP; every other value, negatives
 * included, sends DISCARD.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IntentDispatchAction implements Function0 {
    public final int action;
    public final Function2 handler;
    public final int index;

    /**
     * The int order is swapped relative to the fields: the second argument becomes index and the
     * third becomes action, so IntentDispatchAction(h, 5, 2) sends PUT for index 5.
     */
    public IntentDispatchAction(Function2 function2, int i, int i2) {
        this.action = i2;
        this.handler = function2;
        this.index = i;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                this.handler.invoke(ItemAction.TAKE, Integer.valueOf(this.index));
                return Unit.INSTANCE;
            case 1:
                this.handler.invoke(ItemAction.MOVE, Integer.valueOf(this.index));
                return Unit.INSTANCE;
            case 2:
                this.handler.invoke(ItemAction.PUT, Integer.valueOf(this.index));
                return Unit.INSTANCE;
            case 3:
                this.handler.invoke(ItemAction.DROP, Integer.valueOf(this.index));
                return Unit.INSTANCE;
            default:
                this.handler.invoke(ItemAction.DISCARD, Integer.valueOf(this.index));
                return Unit.INSTANCE;
        }
    }
}
