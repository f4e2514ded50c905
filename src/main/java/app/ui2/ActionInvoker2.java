/*
 * Restarts one of several screen functions from a stored description. Each instance keeps a kind
 * selector, an int and three object slots. When invoked with a Composer, it casts those slots to
 * the parameter types of the screen that kind selects and calls that screen. Which constructor
 * built the instance decides how the slots were filled, so kind must match the types placed in
 * owner, first and second, or the casts in invoke throw ClassCastException.
 */
package app.ui2;

import android.app.Activity;
import java.util.List;
import java.util.Set;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActionInvoker2 implements Function2 {
    /**
     * Selects the branch in invoke: 0 to 7 pick their own branches, and any other value falls to
     * the default showTextTriple call.
     */
    public final int kind;
    /**
     * Kinds 0, 2, 3 and 6 pass this to the screen as a plain argument; kinds 1, 4, 5, 7 and
     * default OR it with 1 and use it as the changed flags.
     */
    public final int index;
    /**
     * Usually a GameViewModel, but kind 4 and the default branch read it as a String and kind 7 as
     * a List, which only the first constructor can supply.
     */
    public final Object owner;
    public final Object first;
    public final Object second;

    /**
     * index is the first argument and kind the second, with owner, first and second following in
     * order; this is the only constructor that accepts an owner other than a GameViewModel.
     */
    public ActionInvoker2(int i, int i2, Object obj, Object obj2, Object obj3) {
        kind = i2;
        owner = obj;
        first = obj2;
        second = obj3;
        index = i;
    }

    /**
     * index comes from the fifth argument and kind from the sixth.
     */
    public ActionInvoker2(GameViewModel gameViewModel, Object obj, Object obj2, int i, int i2, int i3) {
        kind = i3;
        owner = gameViewModel;
        first = obj;
        second = obj2;
        index = i2;
    }

    /**
     * Fills the same slots as the previous constructor, but index is the second argument; kind is
     * still the last.
     */
    public ActionInvoker2(GameViewModel gameViewModel, int i, Object obj, Object obj2, int i2, int i3) {
        kind = i3;
        owner = gameViewModel;
        index = i;
        first = obj;
        second = obj2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Kinds 0, 2 and 3 pass updateChangedFlags(1) whatever index holds, and hand index
                // to the screen as a separate argument.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                Activity activity = (Activity) first;
                Set set = (Set) second;
                int i = index;
                ActivityScreens.showActivityContent((GameViewModel) owner, activity, set, composer, updatedFlags, i);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // With index 6 the flags argument is updateChangedFlags(7); with index 7 it is
                // also updateChangedFlags(7), because the low bit is already set.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(index | 1);
                EntryInfo entryInfo = (EntryInfo) first;
                Function0 function0 = (Function0) second;
                EntryScreens.showEntry((GameViewModel) owner, entryInfo, function0, composer, updatedFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                List list = (List) first;
                String str = (String) second;
                ListScreens.showIndexedList((GameViewModel) owner, index, list, str, composer, updatedFlags);
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                PortalConfig portalConfig = (PortalConfig) second;
                int i = index;
                PanelScreens.showPortalPanel((GameViewModel) owner, (Portal) first, portalConfig, composer, updatedFlags, i);
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(index | 1);
                PanelScreens.showTitledList((String) owner, (List) first, (ListOptions) second, composer, updatedFlags);
                return Unit.INSTANCE;
            }
            case 5: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(index | 1);
                PanelScreens.showItemPanel((GameViewModel) owner, (PanelItem) first, (Function1) second, composer, updatedFlags);
                return Unit.INSTANCE;
            }
            case 6: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Only this branch passes the fixed value 3073 to updateChangedFlags; index goes
                // to the screen as its second argument.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(3073);
                Portal portal = (Portal) first;
                Function1 function1 = (Function1) second;
                PortalScreens.showPortalContent((GameViewModel) owner, index, portal, function1, composer, updatedFlags);
                return Unit.INSTANCE;
            }
            case 7: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(index | 1);
                GameScreens4.showSelection((List) owner, (Integer) first, (Function1) second, composer, updatedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(index | 1);
                GameScreens4.showTextTriple((String) owner, (String) first, (String) second, composer, updatedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
