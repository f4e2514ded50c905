/*
 * No-argument callback that forwards an ItemBox to a click handler when run. Modes 0 and 1 pass
 * the box's id, and any other mode passes the box itself.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DeferredCall3 implements Function0 {
    public final int mode;
    public final Function1 $onClick;
    public final ItemBox $this_with;

    public DeferredCall3(Function1 function1, ItemBox itemBox, int i) {
        this.mode = i;
        this.$onClick = function1;
        this.$this_with = itemBox;
    }

    @Override
    public final Object invoke() {
        // The handler must accept what its mode delivers: an Integer for modes 0 and 1, the
        // ItemBox otherwise.
        switch (this.mode) {
            case 0:
                Integer num = this.$this_with.id;
                this.$onClick.invoke(num);
                break;
            case 1:
                Integer num2 = this.$this_with.id;
                this.$onClick.invoke(num2);
                break;
            default:
                this.$onClick.invoke(this.$this_with);
                break;
        }
        return Unit.INSTANCE;
    }
}
