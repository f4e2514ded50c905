/*
 * A callback that runs GameScreens2.layoutWidth with a captured coroutine scope, panel position
 * state, three animatables and a root view. The final width argument depends on the permission
 * requester's state at the moment of the call.
 */
package app.ui2;

import android.view.View;
import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableIntState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class WidthLayoutAction implements Function0 {
    public final Animatable $animY;
    public final CoroutineScope $lp;
    public final int $panelW;
    public final MutableIntState $panelX$delegate;
    public final PermissionRequester $perm;
    public final View $rootView;
    public final Animatable $startX;
    public final Animatable $startY;
    public final int $targetX;

    public WidthLayoutAction(PermissionRequester permissionRequester, int targetX, int panelW, CoroutineScope scope, MutableIntState panelX, Animatable startX, Animatable startY, Animatable animY, View view) {
        this.$perm = permissionRequester;
        this.$targetX = targetX;
        this.$panelW = panelW;
        this.$lp = scope;
        this.$panelX$delegate = panelX;
        this.$startX = startX;
        this.$startY = startY;
        this.$animY = animY;
        this.$rootView = view;
    }

    @Override
    public final Object invoke() {
        // The false flag is passed the same way on every call. The last argument is $targetX when
        // nextPermissionStage() returns DONE, and $panelW in every other case. For example, with
        // targetX 300 and panelW 120, the call gets 300 once the stage is DONE and 120 before
        // that.
        GameScreens2.layoutWidth(this.$targetX, this.$lp, this.$panelX$delegate, false, this.$startX, this.$startY, this.$animY, this.$rootView, this.$perm.nextPermissionStage() == StepPhase.DONE ? this.$targetX : this.$panelW);
        return Unit.INSTANCE;
    }
}
