package app.ui2;

import android.view.View;

/**
 * Callback that asks GameScreens2 to refresh the view at the step before the captured one. The
 * boolean argument is always false.
 */
public final class ViewRefreshAction implements K4.a_2 {
    public final int step;
    public final W.c_2 colorA;
    public final W.c_2 colorB;
    public final W.c_2 colorC;
    public final Y4.d_2 scope;
    public final View view;
    public final int mode;
    public final s0.Z_2 state;

    public ViewRefreshAction(int step, int mode, W.c_2 colorA, W.c_2 colorB, W.c_2 colorC, Y4.d_2 scope, View view, s0.Z_2 state) {
        this.step = step;
        this.mode = mode;
        this.scope = scope;
        this.state = state;
        this.colorA = colorA;
        this.colorB = colorB;
        this.colorC = colorC;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        // A captured step of 0 gives -1; nothing here clamps it.
        int previousStep = this.step - 1;
        Y4.d_2 scope = this.scope;
        W.c_2 colorC = this.colorC;
        View view = this.view;
        GameScreens2.refreshView(this.mode, scope, this.state, false,
                this.colorA, this.colorB, colorC, view, previousStep);
        return x4.n_2.a;
    }
}
