/*
 * Callback that sends either null, for mode 0, or ItemAction.DISCARD, for any other mode, to one
 * stored handler each time it runs.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DiscardCall implements Function0 {
    public final int mode;
    public final Function1 $onClick;

    public DiscardCall(int i, Function1 function1) {
        this.mode = i;
        this.$onClick = function1;
    }

    @Override
    public final Object invoke() {
        // A handler built with mode 0 receives null, so it must accept a null argument.
        switch (this.mode) {
            case 0:
                this.$onClick.invoke(null);
                break;
            default:
                ItemAction kind = ItemAction.DISCARD;
                this.$onClick.invoke(kind);
                break;
        }
        return Unit.INSTANCE;
    }
}
