package app.ui2;

import android.os.SystemClock;

public final class ToggleHandler implements K4.c_2 {
    public final int index;
    public final T4.v_2 scope;
    public final s0.U_2 visible;
    public final s0.U_2 pending;
    public final s0.Z_2 counter;
    public final s0.a0_2 elapsed;
    public final s0.U_2 onSelect;

    public ToggleHandler(int index, T4.v_2 scope, s0.U_2 visible, s0.U_2 pending, s0.Z_2 counter, s0.a0_2 elapsed, s0.U_2 onSelect) {
        this.index = index;
        this.scope = scope;
        this.visible = visible;
        this.pending = pending;
        this.counter = counter;
        this.elapsed = elapsed;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object p0) {
        boolean newState = ((Boolean) p0).booleanValue();
        boolean z = false;
        // On press, pending is true only if this index was already visible. Incrementing counter
        // changes the generation that any earlier DelayedReset2 holds.
        if (newState) {
            Integer visibleVal = (Integer) this.visible.getValue();
            int i = this.index;
            this.pending.setValue(visibleVal != null && visibleVal.intValue() == i ? true : z);
            this.counter.i(this.counter.h() + 1);
            this.elapsed.i(SystemClock.uptimeMillis());
            Integer visibleVal2 = (Integer) this.visible.getValue();
            // Pulses only when visibility moves to this index from another index or from none.
            if (visibleVal2 == null || visibleVal2.intValue() != i) {
                s0.c0_2 feedbackLocal = Haptics.feedbackLocal;
                Haptics.playAmbientPulse();
            }
            this.visible.setValue(i);
            GameScreens.resetBooleanState(this.onSelect);
        } else {
            // A release within 350 ms on an index that was already visible hides it at once, e.g.
            // press at 1000 and release at 1200.
            boolean recentPress = SystemClock.uptimeMillis() - this.elapsed.h() < 350L;
            if ((Boolean) this.pending.getValue()) {
                z = recentPress;
            }
            if (z) {
                this.pending.setValue(Boolean.FALSE);
                this.counter.i(this.counter.h() + 1);
                this.visible.setValue(null);
            } else {
                this.pending.setValue(Boolean.FALSE);
                int generation = this.counter.h();
                // Otherwise a reset is scheduled with the current generation: 2500 ms after a
                // quick release, or immediately after a long one.
                long delay = SystemClock.uptimeMillis() - this.elapsed.h() < 350L ? 2500L : 0L;
                DelayedReset2 reset = new DelayedReset2(delay, generation, this.counter, this.visible, null);
                T4.x.q(this.scope, null, null, reset, 3);
            }
        }
        return x4.n_2.a;
    }
}
