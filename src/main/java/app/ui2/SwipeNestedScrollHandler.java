/*
 * Scroll and fling hooks for a panel whose position lives in the offset Animatable. k0 and p read
 * the vertical part of their packed argument. They return zero unless i is 1, locked is unset and
 * reached is false; otherwise they set isRunning and launch a coroutine that moves offset. c0 acts
 * only once isRunning is true, handing settling to ConstrainedPanel.settle with the captured
 * anchors, bounds and callbacks.
 */
package app.ui2;

import java.util.List;
import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.Velocity;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class SwipeNestedScrollHandler implements V0.a_2 {
    public final Animatable offset;
    public final CoroutineScope scope;
    public final MutableState locked;
    public final MutableState reached;
    public final float startOffset;
    public final float endOffset;
    public final List anchors;
    public final MutableIntState spec;
    /**
     * Shared gate: k0 and p set it true when they start moving offset, and c0 does nothing until
     * it is true.
     */
    public final MutableState isRunning;
    public final float maxOffset;
    public final Density density;
    public final MapSessionState theme;
    public final AnimationSpec velocity;
    public final Function1 onFling;
    public final MutableState pending;
    public final Animatable position;
    public final Function0 onSettled;

    public SwipeNestedScrollHandler(Animatable offset, CoroutineScope scope, MutableState locked, MutableState reached, float f, float f2, List list, MutableIntState spec, MutableState isRunning, float f3, Density density, MapSessionState theme, AnimationSpec velocity, Function1 onFling, MutableState pending, Animatable position, Function0 onSettled) {
        this.offset = offset;
        this.scope = scope;
        this.locked = locked;
        this.reached = reached;
        this.startOffset = f;
        this.endOffset = f2;
        this.anchors = list;
        this.spec = spec;
        this.isRunning = isRunning;
        this.maxOffset = f3;
        this.density = density;
        this.theme = theme;
        this.velocity = velocity;
        this.onFling = onFling;
        this.pending = pending;
        this.position = position;
        this.onSettled = onSettled;
    }

    @Override
    public final Object c0(long j, Continuation continuation) {
        // The idle case returns a boxed zero, while the active case returns j itself.
        if (!((Boolean) this.isRunning.getValue()).booleanValue()) {
            return VelocityUtil.box(0L);
        }
        // The packed j is converted by x1.o_2.c before being passed as the last argument of
        // settle.
        ConstrainedPanel.settle(this.offset, this.maxOffset, this.density, this.theme, this.scope, this.anchors, this.isRunning, this.locked, this.startOffset, this.endOffset, this.spec, this.velocity, this.onFling, this.pending, this.position, this.onSettled, x1.o_2.c(j));
        return VelocityUtil.box(j);
    }

    @Override
    public final long k0(long j, long j2, int i) {
        // The low 32 bits of j2 hold the vertical float, so only that axis is examined.
        float f = Float.intBitsToFloat((int) (j2 & 4294967295L));
        if (i != 1 || ConstrainedPanel.isFlagSet(this.locked)) {
            return 0L;
        }
        androidx.compose.runtime.ProvidableCompositionLocal dialogState = DialogUi.sharedState;
        if (((Boolean) this.reached.getValue()).booleanValue()) {
            return 0L;
        }
        // Only a positive vertical value is taken. OffsetCoroutine receives the whole packed j2,
        // and the returned Offset keeps only the vertical part with x set to 0; for example, 12
        // becomes Offset(0, 12).
        if (f > 0.0f) {
            this.isRunning.setValue(Boolean.TRUE);
            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OffsetCoroutine(this.offset, j2, null));
            return OffsetKt.Offset(0.0f, Float.intBitsToFloat((int) (j2 & 4294967295L)));
        }
        return 0L;
    }

    @Override
    public final long p(long j, int i) {
        float f = Float.intBitsToFloat((int) (j & 4294967295L));
        if (i != 1 || ConstrainedPanel.isFlagSet(this.locked)) {
            return 0L;
        }
        androidx.compose.runtime.ProvidableCompositionLocal dialogState = DialogUi.sharedState;
        if (((Boolean) this.reached.getValue()).booleanValue()) {
            return 0L;
        }
        float f2 = ((Number) this.offset.getValue()).floatValue();
        float f3 = this.startOffset;
        float f4 = this.endOffset;
        // current is the offset after ConstrainedPanel.applyResistance with the start and end
        // bounds, and target comes from the anchors, spec and end bound.
        float current = ConstrainedPanel.applyResistance(f3, f4, f2);
        float target = ConstrainedPanel.targetOffset(this.anchors, this.spec, f4);
        float delta = current - target;
        // Proceeds only for a negative vertical value while current is more than half a unit below
        // target; a NaN in either comparison also returns 0.
        if (!(f < 0.0f) || !(current < target - 0.5f)) {
            return 0L;
        }
        // Both values are negative, so max keeps the one nearer zero and stops at the gap to
        // target: a value of -30 with current 100 and target 120 gives delta -20 and overscroll
        // -20.
        float overscroll = Math.max(Float.intBitsToFloat((int) (j & 4294967295L)), delta);
        this.isRunning.setValue(Boolean.TRUE);
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FlingCoroutine(this.offset, overscroll, null));
        return OffsetKt.Offset(0.0f, overscroll);
    }
}
