/*
 * Zero-argument callback that reads the current vertical velocity from a velocity tracker. It
 * passes that velocity, with the captured animatable, start and end values, coroutine scope, state
 * and callback, to OnAirPanel.checkCollapse. It does nothing else beyond gathering these inputs
 * when it is invoked.
 */
package app.ui2;

import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.util.VelocityTracker;
import androidx.compose.ui.unit.Velocity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class DrawLambda implements Function0 {
    public final VelocityTracker frameSink;
    public final Animatable animatable;
    public final float start;
    public final float end;
    public final CoroutineScope locationScope;
    public final MutableState state;
    public final Function0 callback;

    public DrawLambda(VelocityTracker frameSink, Animatable animatable, float f, float f2, CoroutineScope locationScope, MutableState mutableState, Function0 function0) {
        this.frameSink = frameSink;
        this.animatable = animatable;
        this.start = f;
        this.end = f2;
        this.locationScope = locationScope;
        this.state = mutableState;
        this.callback = function0;
    }

    @Override
    public final Object invoke() {
        VelocityTracker frameSink = this.frameSink;
        // getClass() acts only as a null check: a null tracker throws NullPointerException before
        // any velocity is read.
        frameSink.getClass();
        // The velocity is read when the callback runs, not when it is built, so it reflects the
        // latest recorded movement.
        float size = VelocityTrackerUtil.verticalVelocity(frameSink);
        OnAirPanel.checkCollapse(this.animatable, this.start, this.end, this.locationScope, this.state, this.callback, size);
        return Unit.INSTANCE;
    }
}
