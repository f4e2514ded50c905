/*
 * Animates a float from startValue to endValue by running once per display frame. Each run passes
 * the eased value to onUpdate and reposts itself on the host view until the duration has elapsed.
 */
package app.ui2;

import android.os.SystemClock;

import kotlin.jvm.functions.Function1;

public final class FrameAnimationRunner implements Runnable {
    public final Function1 onUpdate;
    public final long duration;
    public final float startValue;
    public final long startTime;
    public final float endValue;
    public final FrameHost host;

    public FrameAnimationRunner(long j, long j2, Function1 function1, float f, float f2, FrameHost frameHost) {
        this.duration = j;
        this.startTime = j2;
        this.onUpdate = function1;
        this.startValue = f;
        this.endValue = f2;
        this.host = frameHost;
    }

    @Override // java.lang.Runnable
    public final void run() {
        float f;
        // A zero or negative duration jumps straight to the end value in a single frame.
        if (this.duration <= 0) {
            f = 1.0f;
        } else {
            f = Numbers.clamp((float) (SystemClock.uptimeMillis() - this.startTime) / this.duration, 0.0f, 1.0f);
        }
        // Cosine ease-in-out of the linear progress
        float eased = (float) (Math.cos((1 + f) * 3.141592653589793d) / 2 + 0.5d);
        // Progress 0 gives cos(π)/2 + 0.5 = 0, progress 0.5 gives 0.5, and progress 1 gives 1;
        // animating from 10 to 20, progress 0.5 passes 15.
        this.onUpdate.invoke(Float.valueOf((this.endValue - this.startValue) * eased + this.startValue));
        if (f < 1.0f) {
            this.host.view.postOnAnimation(this);
            return;
        }
        FrameHost frameHost2 = this.host;
        // Clears host.runner only if it still points to this runner, so a runner that replaced
        // this one is left in place.
        if (frameHost2.runner == this) {
            frameHost2.runner = null;
        }
    }
}
