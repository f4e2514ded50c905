package app.ui2;

/**
 * Nested-scroll handler whose threshold and flags live in shared holders, so the scope, threshold
 * and flag state come entirely from the caller.
 */
public final class NestedFlingHandler implements V0.a_2 {
    public final W.c_2 threshold;
    public final Y4.d_2 scope;
    public final s0.U_2 enabled;
    public final x1.b_2 flingSpec;
    public final W.c_2 offsetProvider;
    public final s0.U_2 flingingState;

    public NestedFlingHandler(W.c_2 threshold, Y4.d_2 scope, s0.U_2 enabled, x1.b_2 flingSpec, W.c_2 offsetProvider, s0.U_2 flingingState) {
        this.threshold = threshold;
        this.scope = scope;
        this.enabled = enabled;
        this.flingSpec = flingSpec;
        this.offsetProvider = offsetProvider;
        this.flingingState = flingingState;
    }

    // Consumes the whole fling while the threshold is still positive, nothing otherwise.
    @Override
    public final Object c0(long j, B4.d_2 continuation) {
        if (((Number) this.threshold.d()).floatValue() <= 0.0f) {
            return new x1.o_2(0L);
        }
        DialogUi.launchScrollIfNeeded(this.threshold, this.flingSpec, this.scope, this.enabled, this.offsetProvider, this.flingingState, x1.o_2.c(j));
        return new x1.o_2(j);
    }

    @Override
    public final long k0(long j, long j2, int i) {
        // Only source type 1 with a positive g(j2) is handled; any other input consumes nothing.
        if (i != 1 || K0.c_2.g(j2) <= 0.0f) {
            return 0L;
        }
        // While enabled holds true, nothing is consumed, even when the checks above pass.
        if (((Boolean) this.enabled.getValue()).booleanValue()) {
            return 0L;
        }
        T4.x.q(this.scope, null, null, new FloatValueUpdater(this.threshold, j2, null), 3);
        // Reports the whole g(j2) as consumed and nothing on the other axis.
        return a.a_2.d(0.0f, K0.c_2.g(j2));
    }

    // Upward scrolls first shrink the threshold, consuming at most its current value.
    @Override
    public final long p(long j, int i) {
        if (i != 1 || K0.c_2.g(j) >= 0.0f) {
            return 0L;
        }
        if (((Number) this.threshold.d()).floatValue() <= 0.0f) {
            return 0L;
        }
        // Caps consumption at the threshold. For example, g(j) = -30 with threshold 20 gives
        // max(-30, -20) = -20.
        float consumedY = Math.max(K0.c_2.g(j), -((Number) this.threshold.d()).floatValue());
        T4.x.q(this.scope, null, null, new FloatIncrementCoroutine(this.threshold, consumedY, null), 3);
        return a.a_2.d(0.0f, consumedY);
    }
}
