/*
 * Turns ListChangeListener callbacks into animations on shared Compose state. setProgress and
 * cancel launch coroutines in the onProgress scope and do nothing while ConstrainedPanel.isFlagSet
 * reports stateFlag as set. finish runs whatever the flag and hands every captured value to
 * ConstrainedPanel.dismissNow.
 */
package app.ui2;

import java.util.List;
import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class MarkerAnimation implements ListChangeListener {
    public final CoroutineScope onProgress;
    public final MutableState stateFlag;
    public final List points;
    public final MutableIntState route;
    public final float scale;
    public final Animatable paint;
    public final AnimationSpec pathData;
    public final Function1 onFinish;
    public final MutableState isVisible;
    public final Animatable highlight;
    public final Function0 onDone;

    public MarkerAnimation(float scale, Function0 onDone, Function1 onFinish, Animatable paint, Animatable highlight, AnimationSpec pathData, CoroutineScope onProgress, List points, MutableState stateFlag, MutableState isVisible, MutableIntState route) {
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
        if (ConstrainedPanel.isFlagSet(this.stateFlag)) {
            return;
        }
        // The target is recomputed on each call from points, the current route and scale. Every
        // progress update launches a new BounceAnimation2 with paint, that target and value.
        float target = ConstrainedPanel.targetOffset(this.points, this.route, this.scale);
        BounceAnimation2 rc = new BounceAnimation2(this.paint, target, value, null);
        // Launched with an empty extra context and default start, so it runs in the scope's own
        // context and is scheduled at once.
        BuildersKt.launch(this.onProgress, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, rc);
    }

    @Override
    public final void finish() {
        CoroutineScope scope = this.onProgress;
        MutableState visible = this.isVisible;
        List list = this.points;
        float f = this.scale;
        AnimationSpec animationSpec = this.pathData;
        MutableIntState routeState = this.route;
        Function1 function1 = this.onFinish;
        MutableState flag = this.stateFlag;
        Animatable animatable = this.paint;
        Animatable animatable2 = this.highlight;
        Function0 function0 = this.onDone;
        // Argument order follows dismissNow's parameter list, not the field order: scale comes
        // first, then onDone and onFinish.
        ConstrainedPanel.dismissNow(f, function0, function1, animatable, animatable2, animationSpec, scope, list, flag, visible, routeState);
    }

    @Override
    public final void cancel() {
        if (!ConstrainedPanel.isFlagSet(this.stateFlag)) {
            AnimationSpec animationSpec = this.pathData;
            List list = this.points;
            MutableIntState routeState = this.route;
            Animatable animatable = this.paint;
            // LevelScaleTask gets paint, pathData, points, route and scale, but not highlight.
            LevelScaleTask qc = new LevelScaleTask(animatable, animationSpec, list, routeState, this.scale, null);
            BuildersKt.launch(this.onProgress, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, qc);
        }
    }
}
