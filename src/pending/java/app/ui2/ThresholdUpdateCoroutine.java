package app.ui2;

import java.util.Set;

public final class ThresholdUpdateCoroutine extends D4.j_2 implements K4.e_2 {
    public final s0.U_2 levelState;
    public final s0.U_2 enabledState;
    public final GameViewModel settings;
    public final Portal mode;
    public final long timeout;
    public final T4.v_2 scope;
    public final s0.U_2 pending;
    public final s0.U_2 offset;
    public final s0.U_2 width;
    public final s0.U_2 height;
    public final s0.U_2 visible;
    public final s0.U_2 selected;
    public final s0.U_2 counter;

    public ThresholdUpdateCoroutine(final s0.U_2 levelState, final s0.U_2 enabledState, final GameViewModel settings, final Portal mode, final long timeout, final T4.v_2 scope, final s0.U_2 pending, final s0.U_2 offset, final s0.U_2 width, final s0.U_2 height, final s0.U_2 visible, final s0.U_2 selected, final s0.U_2 counter, final B4.d_2 completion) {
        super(2, completion);
        this.levelState = levelState;
        this.enabledState = enabledState;
        this.settings = settings;
        this.mode = mode;
        this.timeout = timeout;
        this.scope = scope;
        this.pending = pending;
        this.offset = offset;
        this.width = width;
        this.height = height;
        this.visible = visible;
        this.selected = selected;
        this.counter = counter;
    }

    @Override
    public final B4.d_2 create(final Object obj, final B4.d_2 continuation) {
        final s0.U_2 selected = this.selected;
        final s0.U_2 counter = this.counter;
        // The obj argument is not used; every copy keeps the scope captured at construction.
        return new ThresholdUpdateCoroutine(this.levelState, this.enabledState, this.settings, this.mode, this.timeout, this.scope, this.pending, this.offset, this.width, this.height, this.visible, selected, counter, continuation);
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2) {
        return ((ThresholdUpdateCoroutine) this.create((T4.v_2) obj, (B4.d_2) obj2)).invokeSuspend(x4.n_2.a);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        q3.a_2.W(result);
        final Set specialPortalTypes = LinkPlanner.specialPortalTypes;
        // Nothing happens unless levelState holds a level, enabledState is not locked, and that
        // level is linked for this mode; all three checks run before any unlink.
        final Integer level = (Integer) this.levelState.getValue();
        if (level != null) {
            if (!LinkPlanner.isLocked(this.enabledState)) {
                final int intValue = level;
                final s0.U_2 u_ = this.levelState;
                final GameViewModel u_2 = this.settings;
                if (LinkPlanner.isLinkedWith(u_2, this.mode, intValue)) {
                    final long u_3 = this.timeout;
                    final T4.v_2 u_4 = this.scope;
                    final s0.U_2 u_5 = this.pending;
                    final s0.U_2 u_6 = this.offset;
                    final s0.U_2 u_7 = this.width;
                    final s0.U_2 u_8 = this.height;
                    final s0.U_2 u_9 = this.visible;
                    final s0.U_2 u_10 = this.selected;
                    final s0.U_2 u_11 = this.counter;
                    final GameViewModel u_12 = u_2;
                    final s0.U_2 u_13 = u_;
                    // Argument order differs from the fields: levelState goes sixth, between
                    // offset and width, and the level plus true come last. Keep this order if
                    // unlinkPortal's signature changes.
                    LinkPlanner.unlinkPortal(u_12, u_3, u_4, u_5, u_6, u_13, u_7, u_8, u_9, u_10, u_11, intValue, true);
                }
            }
        }
        return x4.n_2.a;
    }
}
