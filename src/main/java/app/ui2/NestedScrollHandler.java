/*
 * Scroll callbacks that let a panel offset, held in an Animatable, absorb vertical motion: while
 * the offset is positive they move it through OnAirPanel helpers and report how much was consumed.
 * The vertical amount is the y component stored in the low 32 bits of each packed long.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import androidx.compose.animation.core.Animatable;
import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.unit.Velocity;
import kotlinx.coroutines.CoroutineScope;

public final class NestedScrollHandler implements V0.a_2 {
    public final float anchor;
    public final float limit;
    public final Function0 onCollapse;
    public final Animatable offset;
    public final CoroutineScope scope;
    public final MutableState state;

    public NestedScrollHandler(float anchor, float limit, Function0 onCollapse, Animatable offset, CoroutineScope scope, MutableState state) {
        this.offset = offset;
        this.scope = scope;
        this.state = state;
        this.anchor = anchor;
        this.limit = limit;
        this.onCollapse = onCollapse;
    }

    /**
     * When the offset is above zero, the whole incoming value is reported as consumed after
     * checkCollapse runs; otherwise zero is returned, since 0 shifted left by 32 is still 0.
     */
    public final Object c0(long j, Continuation continuation) {
        if (((Number) this.offset.getValue()).floatValue() > 0.0f) {
            float c = x1.o_2.c(j);
            OnAirPanel.checkCollapse(this.offset, this.anchor, this.limit, this.scope, this.state, this.onCollapse, c);
            return VelocityUtil.box(j);
        }
        long j2 = 0;
        return VelocityUtil.box(j2 << 32);
    }

    public final long k0(long j, long j2, int i) {
        // Acts only when the leftover y is positive and the int argument is 1; the offset target
        // grows by that y, and all of it is reported as consumed.
        if (!(Float.intBitsToFloat((int) (j2 & 4294967295L)) > 0.0f) || i != 1) {
            return 0;
        }
        Animatable animatable = this.offset;
        float floatValue = ((Number) animatable.getValue()).floatValue();
        Animatable animatable2 = this.offset;
        float g = Float.intBitsToFloat((int) (j2 & 4294967295L)) + floatValue;
        OnAirPanel.animateCollapse(this.scope, this.state, animatable2, this.anchor, g);
        return OffsetKt.Offset(0.0f, Float.intBitsToFloat((int) (j2 & 4294967295L)));
    }

    public final long p(long j, int i) {
        Animatable animatable = this.offset;
        // Only an upward (negative y) move while the offset is positive is taken. Example: offset
        // 30 and y -50 give max(0, -20) = 0, so -30 is reported consumed and -20 is left
        // unconsumed.
        if (!(((Number) animatable.getValue()).floatValue() > 0.0f) || !(Float.intBitsToFloat((int) (j & 4294967295L)) < 0.0f)) {
            return 0;
        }
        float floatValue = ((Number) this.offset.getValue()).floatValue();
        Animatable animatable2 = this.offset;
        float max = Math.max(0.0f, Float.intBitsToFloat((int) (j & 4294967295L)) + floatValue);
        OnAirPanel.animateCollapse(this.scope, this.state, animatable2, this.anchor, max);
        return OffsetKt.Offset(0.0f, max - floatValue);
    }
}
