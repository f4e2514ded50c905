/*
 * Calls one of five composables with two stored values and a boolean, picking the composable by
 * kind, and serves as a Compose two-argument function taking a Composer and an int. Each branch
 * casts first and second to its target's parameter types, forwards flag, builds that target's
 * changed flags from a constant through RecomposeScopeImplKt.updateChangedFlags, and returns
 * Unit.INSTANCE.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.Map;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DispatchLambda6 implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean flag;

    /**
     * Both constructors fill the same four fields. They differ only in whether flag comes before
     * or after second in the parameter list.
     */
    public DispatchLambda6(Object first, Object second, boolean flag, int mask, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    public DispatchLambda6(Object first, boolean flag, Object second, int mask, int kind) {
        this.kind = kind;
        this.first = first;
        this.flag = flag;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Kinds 0 to 3 each select their own composable. Any other value, including a negative
        // one, falls to the default branch and calls GameScreens4.OptionRow.
        switch (i) {
            case 0:
                int i2 = RecomposeScopeImplKt.updateChangedFlags(1);
                boolean z = this.flag;
                Modifier modifier = (Modifier) this.second;
                GameScreens3.LocationPanel((kotlinx.coroutines.CoroutineScope) this.first, z, modifier, composer, i2);
                return Unit.INSTANCE;
            case 1:
                int i3 = RecomposeScopeImplKt.updateChangedFlags(385);
                GameComposables.ItemsPanel((GameViewModel) this.first, (ArrayList) this.second, this.flag, composer, i3);
                return Unit.INSTANCE;
            case 2:
                int i4 = RecomposeScopeImplKt.updateChangedFlags(1);
                GameScreens2.NoticeCard((GameViewModel) this.first, (Notice) this.second, this.flag, composer, i4);
                return Unit.INSTANCE;
            case 3:
                int i5 = RecomposeScopeImplKt.updateChangedFlags(385);
                ProfileScreens.MedalCard((MedalInfo) this.first, (Map) this.second, this.flag, composer, i5);
                return Unit.INSTANCE;
            default:
                int i6 = RecomposeScopeImplKt.updateChangedFlags(385);
                GameScreens4.OptionRow((String) this.first, this.flag, (Function0) this.second, composer, i6);
                return Unit.INSTANCE;
        }
    }
}
