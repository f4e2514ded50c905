/*
 * Blocks repeat actions using static state shared by all callers. A non-null pendingValue blocks
 * every check. After release, a 600 ms cooldown blocks one more check, unless a check was already
 * blocked while the value was pending.
 */
package app.ui2;

import android.os.SystemClock;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

public abstract class ThrottleGate {
    public static long cooldownUntil = 0L;
    public static boolean wasBlocked = false;
    public static final MutableState pendingValue;
    public static final MutableState pendingSecondary;

    static {
        // Structural equality means writing an equal value does not notify readers of these
        // states.
        SnapshotMutationPolicy policy = SnapshotStateKt.structuralEqualityPolicy();
        pendingValue = SnapshotStateKt.mutableStateOf(null, policy);
        pendingSecondary = SnapshotStateKt.mutableStateOf(null, policy);
    }

    // True while a value is pending or during the cooldown after a release
    public static boolean tryAcquire() {
        if (((String) ThrottleGate.pendingValue.getValue()) != null) {
            ThrottleGate.wasBlocked = true;
            return true;
        }
        // uptimeMillis does not count deep sleep, so the cooldown does not run out while the
        // device sleeps.
        long now = SystemClock.uptimeMillis();
        if (now < ThrottleGate.cooldownUntil) {
            // The first blocked check ends the cooldown, so a second call within the same 600 ms
            // returns false.
            ThrottleGate.cooldownUntil = 0L;
            return true;
        }
        return false;
    }

    // Clears the pending values and starts a cooldown unless a check was blocked meanwhile
    public static void release() {
        MutableState pending = ThrottleGate.pendingValue;
        if (((String) pending.getValue()) == null) {
            // With nothing pending, release changes nothing, including wasBlocked and the
            // cooldown.
            return;
        }
        if (!ThrottleGate.wasBlocked) {
            // Example: a release at uptime 10,000 ms sets cooldownUntil to 10,600, so a check at
            // 10,300 returns true.
            ThrottleGate.cooldownUntil = SystemClock.uptimeMillis() + 600L;
        }
        ThrottleGate.wasBlocked = false;
        pending.setValue(null);
        ThrottleGate.pendingSecondary.setValue(null);
    }
}
