package app.ui2;

import java.util.List;
import java.util.Map;

import ru.lanbeto.app.MainActivity;

/**
 * One holder serves four composable calls. The variant picks which one, and each branch casts the
 * Object fields back to the types its call expects.
 */
public final class DispatchLambda7 implements K4.e_2 {
    public final int variant;
    public final Object owner;
    public final boolean flag;
    public final x4.c_2 callback;
    public final Object primary;
    public final Object secondary;
    public final Object extra;
    public final Object detail;

    /**
     * Variants 2 and 3 come only through this constructor. The caller must put into each slot an
     * object whose type matches that branch's casts, or invoke throws ClassCastException.
     */
    public DispatchLambda7(GameViewModel gameViewModel, Object primary, Object secondary, boolean flag, Object extra, Object detail, K4.c_2 callback, int changed, int variant) {
        this.variant = variant;
        this.owner = gameViewModel;
        this.primary = primary;
        this.secondary = secondary;
        this.flag = flag;
        this.extra = extra;
        this.detail = detail;
        this.callback = callback;
    }

    /**
     * This constructor fixes variant 0. It stores the activity in primary, the resource in
     * secondary, and title and message in extra and detail.
     */
    public DispatchLambda7(GameViewModel gameViewModel, MainActivity mainActivity, R0.f_2 resource, String title, String message, boolean flag, K4.a_2 onDismiss, int changed) {
        this.variant = 0;
        this.owner = gameViewModel;
        this.primary = mainActivity;
        this.secondary = resource;
        this.extra = title;
        this.detail = message;
        this.flag = flag;
        this.callback = onDismiss;
    }

    /**
     * This constructor fixes variant 1. The three handlers go into callback, primary and secondary
     * in that order, the text into extra and the modifier into detail.
     */
    public DispatchLambda7(GameScreens gameScreens, boolean flag, K4.a_2 onFirst, K4.a_2 onSecond, K4.a_2 onThird, String text, E0.o_2 modifier, int changed) {
        this.variant = 1;
        this.owner = gameScreens;
        this.flag = flag;
        this.callback = onFirst;
        this.primary = onSecond;
        this.secondary = onThird;
        this.extra = text;
        this.detail = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        switch (this.variant) {
            case 0: {
                int changed = s0.d_2.c0(196609);
                MainActivity mainActivity = (MainActivity) this.primary;
                R0.f_2 resource = (R0.f_2) this.secondary;
                String str = (String) this.extra;
                String str2 = (String) this.detail;
                boolean z6 = this.flag;
                K4.a_2 function0 = (K4.a_2) this.callback;
                GameScreens3.activityScreen((GameViewModel) this.owner, mainActivity, resource, str, str2, z6, function0, composer, changed);
                return x4.n_2.a;
            }
            case 1: {
                int changed = s0.d_2.c0(24577);
                GameScreens gameScreens = (GameScreens) this.owner;
                String str3 = (String) this.extra;
                E0.o_2 modifier = (E0.o_2) this.detail;
                GameScreens.recordPanel(gameScreens, this.flag, (K4.a_2) this.callback, (K4.a_2) this.primary, (K4.a_2) this.secondary, str3, modifier, composer, changed);
                return x4.n_2.a;
            }
            case 2: {
                int changed = s0.d_2.c0(221185);
                ItemGroup itemGroup = (ItemGroup) this.primary;
                List list = (List) this.secondary;
                K4.c_2 function1 = (K4.c_2) this.detail;
                K4.c_2 function12 = (K4.c_2) this.callback;
                GameScreens.showCategorySection((GameViewModel) this.owner, itemGroup, list, this.flag, (Map) this.extra, function1, function12, composer, changed);
                return x4.n_2.a;
            }
            // Any variant other than 0, 1 or 2 lands here, including negative values.
            default: {
                int changed = s0.d_2.c0(24577);
                MuCycle muCycle = (MuCycle) this.secondary;
                Integer num = (Integer) this.detail;
                K4.c_2 function13 = (K4.c_2) this.callback;
                // Here extra and callback are both cast to K4.c_2, so swapping them at
                // construction raises no error and silently exchanges the two handlers.
                GameScreens4.showCycleInfo((GameViewModel) this.owner, (BoardResponse) this.primary, muCycle, this.flag, (K4.c_2) this.extra, num, function13, composer, changed);
                return x4.n_2.a;
            }
        }
    }
}
