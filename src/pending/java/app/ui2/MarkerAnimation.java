package app.ui2;

import java.util.List;

/**
 * Animation listener for a marker. Progress and cancel are gated by stateFlag, while finish always
 * hands everything to ConstrainedPanel.dismissNow.
 */
public final class MarkerAnimation implements ListChangeListener {
    public final Y4.d_2 onProgress;
    public final s0.U_2 stateFlag;
    public final List points;
    public final s0.Z_2 route;
    public final float scale;
    public final W.c_2 paint;
    public final W.U_2 pathData;
    public final K4.c_2 onFinish;
    public final s0.U_2 isVisible;
    public final W.c_2 highlight;
    public final K4.a_2 onDone;

    public MarkerAnimation(float scale, K4.a_2 onDone, K4.c_2 onFinish, W.c_2 paint, W.c_2 highlight, W.U_2 pathData, Y4.d_2 onProgress, List points, s0.U_2 stateFlag, s0.U_2 isVisible, s0.Z_2 route) {
        this.onProgress = onProgress;
        this.stateFlag = stateFlag;
        this.points = points;
        this.route = route;
        this.scale = scale;
        this.paint = paint;
        this.pathData = pathData;
        this.onFinish = onFinish;
        this.isVisible = isVisible;
        this.highlight = highlight;
        this.onDone = onDone;
    }

    @Override
    public final void setProgress(float value) {
        // While stateFlag is set, progress updates are dropped.
        if (ConstrainedPanel.isFlagSet(this.stateFlag)) {
            return;
        }
        // The target is recomputed from points, route and scale on every progress call, so route
        // changes mid-drag are picked up.
        float target = ConstrainedPanel.targetOffset(this.points, this.route, this.scale);
        BounceAnimation2 rc = new BounceAnimation2(this.paint, target, value, null);
        T4.x.q(this.onProgress, null, null, rc, 3);
    }

    @Override
    public final void finish() {
        Y4.d_2 scope = this.onProgress;
        s0.U_2 visible = this.isVisible;
        List list = this.points;
        float f = this.scale;
        W.U_2 animationSpec = this.pathData;
        s0.Z_2 routeState = this.route;
        K4.c_2 function1 = this.onFinish;
        s0.U_2 flag = this.stateFlag;
        W.c_2 animatable = this.paint;
        W.c_2 animatable2 = this.highlight;
        K4.a_2 function0 = this.onDone;
        // Not gated by stateFlag, unlike setProgress and cancel.
        ConstrainedPanel.dismissNow(f, function0, function1, animatable, animatable2, animationSpec, scope, list, flag, visible, routeState);
    }

    @Override
    public final void cancel() {
        // Cancel starts a LevelScaleTask only while stateFlag is clear.
        if (!ConstrainedPanel.isFlagSet(this.stateFlag)) {
            W.U_2 animationSpec = this.pathData;
            List list = this.points;
            s0.Z_2 routeState = this.route;
            W.c_2 animatable = this.paint;
            LevelScaleTask qc = new LevelScaleTask(animatable, animationSpec, list, routeState, this.scale, null);
            T4.x.q(this.onProgress, null, null, qc, 3);
        }
    }
}
