/*
 * Composable restart lambda that re-invokes one of four screen functions, chosen by variant, with
 * arguments captured in generic fields. The composer comes from the first argument and the second
 * is ignored. Each case casts owner, primary, secondary, extra, detail and callback back to the
 * types its target expects. The field-to-parameter mapping must therefore match the constructor
 * that set the variant.
 */
package app.ui2;

import java.util.List;
import java.util.Map;

import ru.lanbeto.app.MainActivity;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DispatchLambda7 implements Function2 {
    public final int variant;
    public final Object owner;
    public final boolean flag;
    public final Function callback;
    public final Object primary;
    public final Object secondary;
    public final Object extra;
    public final Object detail;

    /**
     * Takes the variant explicitly and types owner as a GameViewModel, which fits cases 0, 2 and
     * 3. Case 1 casts owner to GameScreens, so it has to be built with the third constructor.
     */
    public DispatchLambda7(GameViewModel gameViewModel, Object primary, Object secondary, boolean flag, Object extra, Object detail, Function1 callback, int changed, int variant) {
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
     * Fixes variant 0 for activityScreen: primary holds the activity, secondary the icon, extra
     * the title, detail the message and callback the dismiss action.
     */
    public DispatchLambda7(GameViewModel gameViewModel, MainActivity mainActivity, ImageVector resource, String title, String message, boolean flag, Function0 onDismiss, int changed) {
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
     * Fixes variant 1 for recordPanel: callback, primary and secondary hold its three actions in
     * that order, extra holds the text and detail holds the modifier.
     */
    public DispatchLambda7(GameScreens gameScreens, boolean flag, Function0 onFirst, Function0 onSecond, Function0 onThird, String text, Modifier modifier, int changed) {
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
        Composer composer = (Composer) obj;
        switch (this.variant) {
            case 0: {
                // Each case passes its own fixed mask through updateChangedFlags before calling
                // its target; the masks are specific to each target.
                int changed = RecomposeScopeImplKt.updateChangedFlags(196609);
                MainActivity mainActivity = (MainActivity) this.primary;
                ImageVector resource = (ImageVector) this.secondary;
                String str = (String) this.extra;
                String str2 = (String) this.detail;
                boolean z6 = this.flag;
                Function0 function0 = (Function0) this.callback;
                GameScreens3.activityScreen((GameViewModel) this.owner, mainActivity, resource, str, str2, z6, function0, composer, changed);
                return Unit.INSTANCE;
            }
            case 1: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(24577);
                GameScreens gameScreens = (GameScreens) this.owner;
                String str3 = (String) this.extra;
                Modifier modifier = (Modifier) this.detail;
                GameScreens.recordPanel(gameScreens, this.flag, (Function0) this.callback, (Function0) this.primary, (Function0) this.secondary, str3, modifier, composer, changed);
                return Unit.INSTANCE;
            }
            case 2: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(221185);
                // Case 2 expects primary to be an ItemGroup, secondary a List, extra a Map, detail
                // the first Function1 and callback the second. Any mismatch throws
                // ClassCastException when the lambda runs, not when it is built.
                ItemGroup itemGroup = (ItemGroup) this.primary;
                List list = (List) this.secondary;
                Function1 function1 = (Function1) this.detail;
                Function1 function12 = (Function1) this.callback;
                GameScreens.showCategorySection((GameViewModel) this.owner, itemGroup, list, this.flag, (Map) this.extra, function1, function12, composer, changed);
                return Unit.INSTANCE;
            }
            default: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(24577);
                // Case 3 expects primary to be a BoardResponse, secondary a MuCycle, detail an
                // Integer and callback the trailing Function1.
                MuCycle muCycle = (MuCycle) this.secondary;
                Integer num = (Integer) this.detail;
                Function1 function13 = (Function1) this.callback;
                // Here extra and callback are both cast to Function1, so swapping them at
                // construction raises no error and silently exchanges the two handlers.
                GameScreens4.showCycleInfo((GameViewModel) this.owner, (BoardResponse) this.primary, muCycle, this.flag, (Function1) this.extra, num, function13, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
