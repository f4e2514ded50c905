package app.ui2;

import android.view.View;

public final class WidthLayoutAction implements K4.a_2 {
    public final W.c_2 $animY;
    public final Y4.d_2 $lp;
    public final int $panelW;
    public final s0.Z_2 $panelX$delegate;
    public final PermissionRequester $perm;
    public final View $rootView;
    public final W.c_2 $startX;
    public final W.c_2 $startY;
    public final int $targetX;

    public WidthLayoutAction(PermissionRequester permissionRequester, int targetX, int panelW, Y4.d_2 scope, s0.Z_2 panelX, W.c_2 startX, W.c_2 startY, W.c_2 animY, View view) {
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
        // The final argument is targetX once nextPermissionStage() reports DONE, and panelW before
        // that. The stage is queried again on each invoke, and the fourth argument is always
        // false.
        GameScreens2.layoutWidth(this.$targetX, this.$lp, this.$panelX$delegate, false, this.$startX, this.$startY, this.$animY, this.$rootView, this.$perm.nextPermissionStage() == StepPhase.DONE ? this.$targetX : this.$panelW);
        return x4.n_2.a;
    }
}
