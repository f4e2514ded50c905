/*
 * Handles press (true) and release (false) of the element at index against a shared visible index.
 * A press makes this index visible, raises counter and stores the press time in elapsed. A release
 * either hides the index at once or launches DelayedReset2. counter acts as a generation number,
 * raised on every press and every immediate hide, and pending records whether the press landed on
 * an index that was already visible.
 */
package app.ui2;

import android.os.SystemClock;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ToggleHandler implements Function1 {
    public final int index;
    public final CoroutineScope scope;
    public final MutableState visible;
    public final MutableState pending;
    public final MutableIntState counter;
    public final MutableLongState elapsed;
    public final MutableState onSelect;

    public ToggleHandler(int index, CoroutineScope scope, MutableState visible, MutableState pending, MutableIntState counter, MutableLongState elapsed, MutableState onSelect) {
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
        if (newState) {
            Integer visibleVal = (Integer) this.visible.getValue();
            int i = this.index;
            // True only if this index was already visible when pressed, which is what lets a quick
            // release hide it.
            this.pending.setValue(visibleVal != null && visibleVal.intValue() == i ? true : z);
            this.counter.setIntValue(this.counter.getIntValue() + 1);
            this.elapsed.setLongValue(SystemClock.uptimeMillis());
            Integer visibleVal2 = (Integer) this.visible.getValue();
            // The pulse plays only when the visible index changes, not on a repeat press of the
            // one already shown.
            if (visibleVal2 == null || visibleVal2.intValue() != i) {
                MutableState feedbackLocal = Haptics.feedbackLocal;
                Haptics.playAmbientPulse();
            }
            this.visible.setValue(i);
            GameScreens.resetBooleanState(this.onSelect);
        } else {
            boolean recentPress = SystemClock.uptimeMillis() - this.elapsed.getLongValue() < 350L;
            if ((Boolean) this.pending.getValue()) {
                z = recentPress;
            }
            // Example: with index 2 already visible, a press at 1500 ms and a release at 1700 ms
            // make pending and recentPress both true, so visible becomes null and counter rises
            // again. A release at 1900 ms instead runs the else branch.
            if (z) {
                this.pending.setValue(Boolean.FALSE);
                this.counter.setIntValue(this.counter.getIntValue() + 1);
                this.visible.setValue(null);
            } else {
                this.pending.setValue(Boolean.FALSE);
                // The launched task gets the counter value as of now; any later press raises
                // counter, so the two no longer match.
                int generation = this.counter.getIntValue();
                // A release within 350 ms of the press gives a delay of 2500 ms; a longer hold
                // gives 0.
                long delay = SystemClock.uptimeMillis() - this.elapsed.getLongValue() < 350L ? 2500L : 0L;
                DelayedReset2 reset = new DelayedReset2(delay, generation, this.counter, this.visible, null);
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, reset);
            }
        }
        return Unit.INSTANCE;
    }
}
