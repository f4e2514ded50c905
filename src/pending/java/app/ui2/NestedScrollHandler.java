package app.ui2;

import B4.Continuation;
import K4.Function0;
import s0.MutableState;

public final class NestedScrollHandler implements V0.a_2 {
    public final float anchor;
    public final float limit;
    public final Function0 onCollapse;
    public final W.c_2 offset;
    public final Y4.d_2 scope;
    public final MutableState state;

    public NestedScrollHandler(float anchor, float limit, Function0 onCollapse, W.c_2 offset, Y4.d_2 scope, MutableState state) {
        this.offset = offset;
        this.scope = scope;
        this.state = state;
        this.anchor = anchor;
        this.limit = limit;
        this.onCollapse = onCollapse;
    }

    public final Object c0(long j, Continuation continuation) {
        if (((Number) this.offset.d()).floatValue() > 0.0f) {
            float c = x1.o_2.c(j);
            OnAirPanel.checkCollapse(this.offset, this.anchor, this.limit, this.scope, this.state, this.onCollapse, c);
            return new x1.o_2(j);
        }
        long j2 = 0;
        return new x1.o_2(j2 << 32);
    }

    public final long k0(long j, long j2, int i) {
        if (!(K0.c_2.g(j2) > 0.0f) || i != 1) {
            return 0;
        }
        W.c_2 animatable = this.offset;
        float floatValue = ((Number) animatable.d()).floatValue();
        W.c_2 animatable2 = this.offset;
        float g = K0.c_2.g(j2) + floatValue;
        OnAirPanel.animateCollapse(this.scope, this.state, animatable2, this.anchor, g);
        return a.a_2.d(0.0f, K0.c_2.g(j2));
    }

    public final long p(long j, int i) {
        W.c_2 animatable = this.offset;
        if (!(((Number) animatable.d()).floatValue() > 0.0f) || !(K0.c_2.g(j) < 0.0f)) {
            return 0;
        }
        float floatValue = ((Number) this.offset.d()).floatValue();
        W.c_2 animatable2 = this.offset;
        float max = Math.max(0.0f, K0.c_2.g(j) + floatValue);
        OnAirPanel.animateCollapse(this.scope, this.state, animatable2, this.anchor, max);
        return a.a_2.d(0.0f, K0.c_2.g(j));
    }
}
