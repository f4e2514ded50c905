/*
 * Handles nested scroll and fling deltas by driving the threshold Animatable. The vertical
 * component of each packed Offset is read from its low 32 bits, and only source value 1 is
 * handled. Negative deltas in p shrink the threshold until it reaches zero; positive deltas in k0
 * launch a FloatValueUpdater only while enabled is false. Changes run in coroutines launched on
 * scope, and each method returns the amount it consumed.
 */
package app.ui2;

import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.Velocity;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class NestedFlingHandler implements V0.a_2 {
    public final Animatable threshold;
    public final CoroutineScope scope;
    public final MutableState enabled;
    public final Density flingSpec;
    public final Animatable offsetProvider;
    public final MutableState flingingState;

    public NestedFlingHandler(Animatable threshold, CoroutineScope scope, MutableState enabled, Density flingSpec, Animatable offsetProvider, MutableState flingingState) {
        this.threshold = threshold;
        this.scope = scope;
        this.enabled = enabled;
        this.flingSpec = flingSpec;
        this.offsetProvider = offsetProvider;
        this.flingingState = flingingState;
    }

    // Consumes the whole fling while the threshold is still positive, nothing otherwise.
    @Override
    public final Object c0(long j, Continuation continuation) {
        if (((Number) this.threshold.getValue()).floatValue() <= 0.0f) {
            return VelocityUtil.box(0L);
        }
        // The velocity is converted through x1.o_2.c before it reaches launchScrollIfNeeded, while
        // the value returned is the unconverted j.
        DialogUi.launchScrollIfNeeded(this.threshold, this.flingSpec, this.scope, this.enabled, this.offsetProvider, this.flingingState, x1.o_2.c(j));
        return VelocityUtil.box(j);
    }

    /**
     * Consumes the whole positive vertical delta of j2 only when the source is 1 and enabled is
     * false: a delta of 12 yields Offset(0, 12) and a FloatValueUpdater launch.
     */
    @Override
    public final long k0(long j, long j2, int i) {
        if (i != 1 || Float.intBitsToFloat((int) (j2 & 4294967295L)) <= 0.0f) {
            return 0L;
        }
        if (((Boolean) this.enabled.getValue()).booleanValue()) {
            return 0L;
        }
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FloatValueUpdater(this.threshold, j2, null));
        return OffsetKt.Offset(0.0f, Float.intBitsToFloat((int) (j2 & 4294967295L)));
    }

    // Upward scrolls first shrink the threshold, consuming at most its current value.
    @Override
    public final long p(long j, int i) {
        if (i != 1 || Float.intBitsToFloat((int) (j & 4294967295L)) >= 0.0f) {
            return 0L;
        }
        if (((Number) this.threshold.getValue()).floatValue() <= 0.0f) {
            return 0L;
        }
        // Clamps the consumed amount to the threshold: y of -30 with threshold 20 consumes -20,
        // and y of -5 with threshold 20 consumes -5.
        float consumedY = Math.max(Float.intBitsToFloat((int) (j & 4294967295L)), -((Number) this.threshold.getValue()).floatValue());
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FloatIncrementCoroutine(this.threshold, consumedY, null));
        return OffsetKt.Offset(0.0f, consumedY);
    }
}
