package app.ui2;

import android.os.SystemClock;

public abstract class ThrottleGate {
    public static long cooldownUntil = 0L;
    public static boolean wasBlocked = false;
    public static final s0.c0_2 pendingValue;
    public static final s0.c0_2 pendingSecondary;

    static {
        s0.O_2 policy = s0.O_2.R;
        pendingValue = s0.d_2.O(null, policy);
        pendingSecondary = s0.d_2.O(null, policy);
    }

    // True while a value is pending or during the cooldown after a release
    public static boolean tryAcquire() {
        if (((String) ThrottleGate.pendingValue.getValue()) != null) {
            ThrottleGate.wasBlocked = true;
            return true;
        }
        long now = SystemClock.uptimeMillis();
        // The cooldown turns away just one check, because the first call inside the window clears
        // it.
        if (now < ThrottleGate.cooldownUntil) {
            ThrottleGate.cooldownUntil = 0L;
            return true;
        }
        return false;
    }

    // Clears the pending values and starts a cooldown unless a check was blocked meanwhile
    public static void release() {
        s0.c0_2 pending = ThrottleGate.pendingValue;
        // With nothing pending this is a no-op, so repeated calls start no new cooldown.
        if (((String) pending.getValue()) == null) {
            return;
        }
        // A release after a turned-away check gets no cooldown. Otherwise, a release at uptime
        // 5000 ms blocks one check until 5600.
        if (!ThrottleGate.wasBlocked) {
            ThrottleGate.cooldownUntil = SystemClock.uptimeMillis() + 600L;
        }
        ThrottleGate.wasBlocked = false;
        pending.setValue(null);
        ThrottleGate.pendingSecondary.setValue(null);
    }
}
