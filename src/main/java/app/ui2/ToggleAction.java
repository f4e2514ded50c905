/*
 * Holds two callbacks. Mode 0 plays a haptic pulse and toggles an integer in a snapshot list. Mode
 * 1 turns a timer's elapsed time into a phase between 0 and 1.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleAction implements Function0 {
    public final int value;
    public final boolean flag;
    public final Object target;
    public final int mode;

    public ToggleAction(TimerState timerState, int i, boolean z) {
        this.mode = 1;
        this.target = timerState;
        this.value = i;
        this.flag = z;
    }

    public ToggleAction(boolean z, SnapshotStateList list, int i) {
        this.mode = 0;
        this.flag = z;
        this.target = list;
        this.value = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        boolean z = this.flag;
        int i = this.value;
        Object obj = this.target;
        switch (this.mode) {
            case 0:
                MutableState levelState = Haptics.levelState;
                Haptics.playAmbientPulse();
                SnapshotStateList list = (SnapshotStateList) obj;
                // The flag means the value is already present, so true removes it and false
                // appends it. remove drops one occurrence of the boxed Integer, not the element at
                // that index.
                if (z) {
                    list.remove(Integer.valueOf(i));
                } else {
                    list.add(Integer.valueOf(i));
                }
                return Unit.INSTANCE;
            default:
                TimerState timerState = (TimerState) obj;
                long elapsed = timerState.state.getLongValue() - timerState.timestamp;
                // The period is at least 1 and negative elapsed time counts as 0, so the modulo
                // never divides by zero.
                long period = Math.max(1, i);
                long clamped = Math.max(0L, elapsed);
                float f;
                if (!z) {
                    // Sawtooth phase: period 1000 with 2500 elapsed gives 500 / 1000 = 0.5.
                    f = (float) (clamped % period) / period;
                } else {
                    // Runs 0..1 and back again over two periods.
                    f = (float) (clamped % (2 * period)) / period;
                    // With period 1000 and 1500 elapsed, f is 1.5 and folds back to 0.5.
                    if (!(f <= 1.0F)) {
                        f = 2.0F - f;
                    }
                }
                return Float.valueOf(f);
        }
    }
}
