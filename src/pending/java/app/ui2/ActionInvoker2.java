package app.ui2;

import android.app.Activity;
import java.util.List;
import java.util.Set;

/**
 * Single callback type for several screens; kind picks the screen and fixes how owner, first and
 * second are cast.
 */
public final class ActionInvoker2 implements K4.e_2 {
    public final int kind;
    public final int index;
    public final Object owner;
    public final Object first;
    public final Object second;

    /**
     * index is the first argument and kind the second.
     */
    public ActionInvoker2(int i, int i2, Object obj, Object obj2, Object obj3) {
        kind = i2;
        owner = obj;
        first = obj2;
        second = obj3;
        index = i;
    }

    /**
     * Here index is the fifth argument and kind the last.
     */
    public ActionInvoker2(GameViewModel gameViewModel, Object obj, Object obj2, int i, int i2, int i3) {
        kind = i3;
        owner = gameViewModel;
        first = obj;
        second = obj2;
        index = i2;
    }

    /**
     * index follows owner directly; kind is last.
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
        // Any kind outside 0 to 7 falls to the default branch, which treats owner, first and
        // second as Strings.
        switch (kind) {
            case 0: {
                s0.o_2 composer = (s0.o_2) obj;
                ((Integer) obj2).getClass();
                // Flags are fixed at 1 here; index goes to showActivityContent as its last
                // argument instead.
                int updatedFlags = s0.d_2.c0(1);
                Activity activity = (Activity) first;
                Set set = (Set) second;
                int i = index;
                ActivityScreens.showActivityContent((GameViewModel) owner, activity, set, composer, updatedFlags, i);
                return x4.n_2.a;
            }
            case 1: {
                s0.o_2 composer = (s0.o_2) obj;
                ((Integer) obj2).getClass();
                // index serves as the flag word here, with its low bit forced on.
                int updatedFlags = s0.d_2.c0(index | 1);
                EntryInfo entryInfo = (EntryInfo) first;
                K4.a_2 function0 = (K4.a_2) second;
                EntryScreens.showEntry((GameViewModel) owner, entryInfo, function0, composer, updatedFlags);
                return x4.n_2.a;
            }
            case 2: {
                s0.o_2 composer = (s0.o_2) obj;
                ((Integer) obj2).getClass();
                int updatedFlags = s0.d_2.c0(1);
                List list = (List) first;
                String str = (String) second;
                ListScreens.showIndexedList((GameViewModel) owner, index, list, str, composer, updatedFlags);
                return x4.n_2.a;
            }
            case 3: {
                s0.o_2 composer = (s0.o_2) obj;
                ((Integer) obj2).getClass();
                int updatedFlags = s0.d_2.c0(1);
                PortalConfig portalConfig = (PortalConfig) second;
                int i = index;
                PanelScreens.showPortalPanel((GameViewModel) owner, (Portal) first, portalConfig, composer, updatedFlags, i);
                return x4.n_2.a;
            }
            case 4: {
                s0.o_2 composer = (s0.o_2) obj;
                ((Integer) obj2).intValue();
                int updatedFlags = s0.d_2.c0(index | 1);
                PanelScreens.showTitledList((String) owner, (List) first, (ListOptions) second, composer, updatedFlags);
                return x4.n_2.a;
            }
            case 5: {
                s0.o_2 composer = (s0.o_2) obj;
                ((Integer) obj2).intValue();
                int updatedFlags = s0.d_2.c0(index | 1);
                PanelScreens.showItemPanel((GameViewModel) owner, (PanelItem) first, (K4.c_2) second, composer, updatedFlags);
                return x4.n_2.a;
            }
            case 6: {
                s0.o_2 composer = (s0.o_2) obj;
                ((Integer) obj2).getClass();
                // Fixed flag value of 3073; index is passed to showPortalContent separately.
                int updatedFlags = s0.d_2.c0(3073);
                Portal portal = (Portal) first;
                K4.c_2 function1 = (K4.c_2) second;
                PortalScreens.showPortalContent((GameViewModel) owner, index, portal, function1, composer, updatedFlags);
                return x4.n_2.a;
            }
            case 7: {
                s0.o_2 composer = (s0.o_2) obj;
                ((Integer) obj2).intValue();
                int updatedFlags = s0.d_2.c0(index | 1);
                // In this branch owner is a List and first an Integer, not a GameViewModel.
                GameScreens4.showSelection((List) owner, (Integer) first, (K4.c_2) second, composer, updatedFlags);
                return x4.n_2.a;
            }
            default: {
                // A kind whose fields are not Strings throws ClassCastException here.
                s0.o_2 composer = (s0.o_2) obj;
                ((Integer) obj2).getClass();
                int updatedFlags = s0.d_2.c0(index | 1);
                GameScreens4.showTextTriple((String) owner, (String) first, (String) second, composer, updatedFlags);
                return x4.n_2.a;
            }
        }
    }
}
