package app.ui2;

import java.util.List;

/**
 * Nested scroll handling for the swipe panel. It consumes scroll only while the panel is neither
 * locked nor reached.
 */
public final class SwipeNestedScrollHandler implements V0.a_2 {
    public final W.c_2 offset;
    public final Y4.d_2 scope;
    public final s0.U_2 locked;
    public final s0.U_2 reached;
    public final float startOffset;
    public final float endOffset;
    public final List anchors;
    public final s0.Z_2 spec;
    public final s0.U_2 isRunning;
    public final float maxOffset;
    public final x1.b_2 density;
    public final MapSessionState theme;
    public final W.U_2 velocity;
    public final K4.c_2 onFling;
    public final s0.U_2 pending;
    public final W.c_2 position;
    public final K4.a_2 onSettled;

    public SwipeNestedScrollHandler(W.c_2 offset, Y4.d_2 scope, s0.U_2 locked, s0.U_2 reached, float f, float f2, List list, s0.Z_2 spec, s0.U_2 isRunning, float f3, x1.b_2 density, MapSessionState theme, W.U_2 velocity, K4.c_2 onFling, s0.U_2 pending, W.c_2 position, K4.a_2 onSettled) {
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
    public final Object c0(long j, B4.d_2 continuation) {
        // When no drag is running the velocity is left unconsumed. Otherwise settle runs and the
        // whole velocity is reported consumed.
        if (!((Boolean) this.isRunning.getValue()).booleanValue()) {
            return new x1.o_2(0L);
        }
        ConstrainedPanel.settle(this.offset, this.maxOffset, this.density, this.theme, this.scope, this.anchors, this.isRunning, this.locked, this.startOffset, this.endOffset, this.spec, this.velocity, this.onFling, this.pending, this.position, this.onSettled, x1.o_2.c(j));
        return new x1.o_2(j);
    }

    @Override
    public final long k0(long j, long j2, int i) {
        float f = K0.c_2.g(j2);
        // Only source 1 is handled. A locked panel consumes nothing.
        if (i != 1 || ConstrainedPanel.isFlagSet(this.locked)) {
            return 0L;
        }
        s0.w_2 dialogState = DialogUi.sharedState;
        if (((Boolean) this.reached.getValue()).booleanValue()) {
            return 0L;
        }
        // A positive leftover marks the panel running, animates the offset by it in scope, and
        // reports it consumed.
        if (f > 0.0f) {
            this.isRunning.setValue(Boolean.TRUE);
            T4.x.q(this.scope, null, null, new OffsetCoroutine(this.offset, j2, null), 3);
            return a.a_2.d(0.0f, K0.c_2.g(j2));
        }
        return 0L;
    }

    @Override
    public final long p(long j, int i) {
        float f = K0.c_2.g(j);
        if (i != 1 || ConstrainedPanel.isFlagSet(this.locked)) {
            return 0L;
        }
        s0.w_2 dialogState = DialogUi.sharedState;
        if (((Boolean) this.reached.getValue()).booleanValue()) {
            return 0L;
        }
        float f2 = ((Number) this.offset.d()).floatValue();
        float f3 = this.startOffset;
        float f4 = this.endOffset;
        float current = ConstrainedPanel.applyResistance(f3, f4, f2);
        float target = ConstrainedPanel.targetOffset(this.anchors, this.spec, f4);
        float delta = current - target;
        // Intercepts only a negative delta while the resisted offset is more than 0.5 below
        // target.
        if (!(f < 0.0f) || !(current < target - 0.5f)) {
            return 0L;
        }
        // Math.max caps consumption at the distance left. For example, a delta of -3 against a
        // scroll of -10 consumes -3.
        float overscroll = Math.max(K0.c_2.g(j), delta);
        this.isRunning.setValue(Boolean.TRUE);
        T4.x.q(this.scope, null, null, new FlingCoroutine(this.offset, overscroll, null), 3);
        return a.a_2.d(0.0f, overscroll);
    }
}
