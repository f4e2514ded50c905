/*
 * Carries the arguments of one of six composables and replays them when Compose restarts the call
 * with a Composer. Each constructor fixes the mode and stores its arguments in the shared first,
 * second, third, action and value slots. invoke casts them back by mode, so a slot's type depends
 * on which constructor ran. Mode 0 shows dialog options, 1 draws two labelled buttons, 2 item
 * actions, 3 an item row, 4 a stamp box and 5 a list section.
 */
package app.ui2;

import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MultiArgsInvoker implements Function2 {
    public final int mode;
    public final Object first;
    public final Object action;
    public final int value;
    public final Object second;
    public final Object third;

    /**
     * Serves modes 0 and 1 from its last argument. Mode 0 needs a List in obj2 and a
     * ComposableLambda in content. Mode 1 needs Strings in obj and obj2 and a Function0 in
     * content.
     */
    public MultiArgsInvoker(Object obj, Function0 function0, Object obj2, Function content, int i, int i2) {
        this.mode = i2;
        this.first = obj;
        this.action = function0;
        this.second = obj2;
        this.third = content;
        this.value = i;
    }

    /**
     * The first list goes to second and the second list to first, and invoke hands them back in
     * their original order.
     */
    public MultiArgsInvoker(List list, List list2, Modifier modifier, List list3, int i) {
        this.mode = 5;
        this.second = list;
        this.first = list2;
        this.action = modifier;
        this.third = list3;
        this.value = i;
    }

    public MultiArgsInvoker(GameViewModel gameViewModel, GameScreensKt screens, String str, Function0 function0, int i) {
        this.mode = 4;
        this.first = gameViewModel;
        this.second = screens;
        this.third = str;
        this.action = function0;
        this.value = i;
    }

    /**
     * Here value is the row's int argument, not changed flags, so mode 3 builds its flags from a
     * fixed number.
     */
    public MultiArgsInvoker(GameViewModel gameViewModel, ItemBox itemBox, int i, Modifier modifier, Function0 function0, int i2) {
        this.mode = 3;
        this.first = gameViewModel;
        this.second = itemBox;
        this.value = i;
        this.third = modifier;
        this.action = function0;
    }

    /**
     * Here value is an argument to showItemActions, not flags, so mode 2 builds its flags from 1
     * alone.
     */
    public MultiArgsInvoker(GameViewModel gameViewModel, ItemBox itemBox, Function0 function0, Function0 function02, int i, int i2) {
        this.mode = 2;
        this.first = gameViewModel;
        this.second = itemBox;
        this.action = function0;
        this.third = function02;
        this.value = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer;
        int i;
        switch (this.mode) {
            case 0:
                composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Modes 0, 1, 4 and 5 keep the caller's changed flags in value and OR in 1, the
                // force bit for the restarted call.
                i = RecomposeScopeImplKt.updateChangedFlags(this.value | 1);
                DialogUi.showOptions(this.first, (Function0) this.action, (List) this.second, (androidx.compose.runtime.internal.ComposableLambda) this.third, composer, i);
                return Unit.INSTANCE;
            case 1:
                composer = (Composer) obj;
                ((Integer) obj2).intValue();
                i = RecomposeScopeImplKt.updateChangedFlags(this.value | 1);
                GameScreens.dualLabelButtons((String) this.first, (Function0) this.action, (String) this.second, (Function0) this.third, composer, i);
                return Unit.INSTANCE;
            case 2:
                composer = (Composer) obj;
                ((Integer) obj2).getClass();
                i = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens.showItemActions((GameViewModel) this.first, (ItemBox) this.second, (Function0) this.action, (Function0) this.third, this.value, composer, i);
                return Unit.INSTANCE;
            case 3:
                composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // 3073 is 3072 plus the force bit 1. The 3072 part sets bits 10 and 11, which in
                // Compose's three-bits-per-parameter layout fall in the slot of the fourth
                // parameter, the Modifier.
                i = RecomposeScopeImplKt.updateChangedFlags(3073);
                GameScreens.drawItemRow((GameViewModel) this.first, (ItemBox) this.second, this.value, (Modifier) this.third, (Function0) this.action, composer, i);
                return Unit.INSTANCE;
            case 4:
                composer = (Composer) obj;
                ((Integer) obj2).getClass();
                i = RecomposeScopeImplKt.updateChangedFlags(this.value | 1);
                GameScreens.renderStampBox((GameViewModel) this.first, (GameScreensKt) this.second, (String) this.third, (Function0) this.action, composer, i);
                return Unit.INSTANCE;
            default:
                composer = (Composer) obj;
                ((Integer) obj2).getClass();
                i = RecomposeScopeImplKt.updateChangedFlags(this.value | 1);
                GameScreens.drawListSection((List) this.second, (List) this.first, (Modifier) this.action, (List) this.third, composer, i);
                return Unit.INSTANCE;
        }
    }
}
