/*
 * A two-argument composable lambda: each invoke calls one of five screen functions chosen by mode,
 * passing the Composer from its first argument and the stored arguments. first, second and third
 * hold objects whose types depend on the mode, and value is a long passed through unchanged. The
 * changed mask passed on is a constant, 1 or 3073, and is not taken from the caller.
 */
package app.ui2;

import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import java.util.ArrayList;
import java.util.List;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class CallbackInvoker3 implements Function2 {
    public final int mode;
    public final Object first;
    public final Object second;
    public final long value;
    public final Object third;

    /**
     * Fixes mode 1 for ChoiceList. The Integer goes into third and the Function1 into second, the
     * same slots case 1 casts them back from. The trailing int is not stored.
     */
    public CallbackInvoker3(ArrayList arrayList, Integer num, long j, Function1 function1, int i) {
        this.mode = 1;
        this.first = arrayList;
        this.third = num;
        this.value = j;
        this.second = function1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (this.mode) {
            case 0:
                FanScreens.FanCard((Fan) this.first, (Function1) this.second, (Function1) this.third, this.value, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 1:
                // ChoiceList and ActionButton get 3073 through updateChangedFlags, while modes 0,
                // 3 and 4 get 1.
                GameScreens2.ChoiceList((ArrayList) this.first, (Integer) this.third, this.value, (Function1) this.second, composer, RecomposeScopeImplKt.updateChangedFlags(3073));
                break;
            case 2:
                GameScreens2.ActionButton((ImageVector) this.first, (String) this.second, this.value, (Function0) this.third, composer, RecomposeScopeImplKt.updateChangedFlags(3073));
                break;
            case 3:
                GameScreens.renderTimerRow((GameViewModel) this.first, (Portal) this.second, this.value, (Function0) this.third, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            default:
                GameScreens4.showItemList((String) this.first, (List) this.second, this.value, (Modifier) this.third, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * General constructor: i2 sets the mode and i is discarded. The objects must match the types
     * that mode casts to.
     */
    public CallbackInvoker3(Object obj, Object obj2, long j, Object obj3, int i, int i2) {
        this.mode = i2;
        this.first = obj;
        this.second = obj2;
        this.value = j;
        this.third = obj3;
    }

    /**
     * Fixes mode 0 for FanCard; the int argument is not stored.
     */
    public CallbackInvoker3(Fan fan, Function1 function1, Function1 function12, long j, int i) {
        this.mode = 0;
        this.first = fan;
        this.second = function1;
        this.third = function12;
        this.value = j;
    }
}
