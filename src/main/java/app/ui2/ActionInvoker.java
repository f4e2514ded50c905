/*
 * Replays one of three composable functions with arguments captured at construction, acting as a
 * Function2 that takes a Composer and an Integer. $r8$classId picks the target: 0 calls
 * GameScreens3.CheckMark, 1 calls GameScreens2.PermissionsSection, and any other value calls
 * GameScreens.PhotoPresenter. $action is cast to the Modifier, PermissionList or GameViewModel
 * that the target takes, so the id and the object passed in must agree or the cast throws.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ActionInvoker implements Function2 {
    public final int $r8$classId;
    public final int $$changed;
    public final int $$dirty1;
    public final Object $action;
    public final boolean $granted;

    public ActionInvoker(Object obj, boolean granted, int changed, int dirty1, int classId) {
        this.$r8$classId = classId;
        this.$action = obj;
        this.$granted = granted;
        this.$$changed = changed;
        this.$$dirty1 = dirty1;
    }

    /**
     * Shorthand for the CheckMark case: id 0, with the Modifier stored in $action.
     */
    public ActionInvoker(boolean granted, Modifier modifier, int changed, int dirty1) {
        this.$r8$classId = 0;
        this.$granted = granted;
        this.$action = modifier;
        this.$$changed = changed;
        this.$$dirty1 = dirty1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int classId = this.$r8$classId;
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (classId) {
            case 0:
                // Each branch ORs 1 into $$changed before RecomposeScopeImplKt.updateChangedFlags
                // and passes $$dirty1 on as it was captured.
                GameScreens3.CheckMark(this.$granted, (Modifier) this.$action, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$dirty1);
                return Unit.INSTANCE;
            case 1:
                GameScreens2.PermissionsSection((PermissionList) this.$action, this.$granted, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$dirty1);
                return Unit.INSTANCE;
            default:
                GameScreens.PhotoPresenter((GameViewModel) this.$action, this.$granted, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$dirty1);
                return Unit.INSTANCE;
        }
    }
}
