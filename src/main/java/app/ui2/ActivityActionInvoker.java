/*
 * Re-invokes one of three screen composables with a stored view model and activity, chosen by
 * $r8$classId: 0 calls SignOutScreen, 1 calls legalLinksSection, and any other value calls
 * AccountSettings. The composer arrives as the first argument. The second is only cast to Number
 * and its value dropped, so the flags passed on are always updateChangedFlags(1), and a non-Number
 * second argument throws ClassCastException before any call.
 */
package app.ui2;

import android.app.Activity;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ActivityActionInvoker implements Function2 {
    public final int $r8$classId;
    public final GameViewModel $vm;
    public final Activity $act;

    public ActivityActionInvoker(GameViewModel gameViewModel, Activity activity, int i, int i2) {
        this.$r8$classId = i2;
        this.$vm = gameViewModel;
        this.$act = activity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                ((Number) obj2).intValue();
                GameScreensKt.SignOutScreen(this.$vm, this.$act, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 1:
                ((Number) obj2).intValue();
                GameScreensKt.legalLinksSection(this.$vm, this.$act, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                ((Number) obj2).intValue();
                GameScreensKt.AccountSettings(this.$vm, this.$act, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
