/*
 * Callback that writes one fixed value into a stored MutableState, with the value chosen by mode.
 * Most modes set false, true or null. Mode 11 instead goes through GameScreens.setFlag with false,
 * and mode 14 calls Haptics.playAmbientPulse before setting true.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateResetAction implements Function0 {
    public final int mode;
    /**
     * Readers of this state see whatever the mode writes, so a state wired to a mode that writes
     * null must be read as nullable.
     */
    public final MutableState $state$delegate;

    public StateResetAction(int i, MutableState mutableState) {
        this.mode = i;
        this.$state$delegate = mutableState;
    }

    @Override
    public final Object invoke() {
        // False is written by modes 0, 1, 2, 4, 6, 12, 16, 17 and 23 to 27. True is written by
        // modes 5, 7, 8, 18 to 21 and the default branch. Null is written by modes 3, 9, 10, 13,
        // 15, 22 and 28.
        switch (this.mode) {
            case 0:
                this.$state$delegate.setValue(Boolean.FALSE);
                break;
            case 1:
                this.$state$delegate.setValue(Boolean.FALSE);
                break;
            case 2:
                this.$state$delegate.setValue(Boolean.FALSE);
                break;
            case 3:
                this.$state$delegate.setValue(null);
                break;
            case 4:
                this.$state$delegate.setValue(Boolean.FALSE);
                break;
            case 5:
                this.$state$delegate.setValue(Boolean.TRUE);
                break;
            case 6:
                this.$state$delegate.setValue(Boolean.FALSE);
                break;
            case 7:
                this.$state$delegate.setValue(Boolean.TRUE);
                break;
            case 8:
                this.$state$delegate.setValue(Boolean.TRUE);
                break;
            case 9:
                this.$state$delegate.setValue(null);
                break;
            case 10:
                this.$state$delegate.setValue(null);
                break;
            case 11:
                // The only mode that hands the state to another method instead of calling setValue
                // itself.
                GameScreens.setFlag(this.$state$delegate, false);
                break;
            case 12:
                this.$state$delegate.setValue(Boolean.FALSE);
                break;
            case 13:
                this.$state$delegate.setValue(null);
                break;
            case 14:
                MutableState levelState = Haptics.levelState;
                // The pulse runs before the state becomes true and fires on every run of this
                // action, even when the state already holds true.
                Haptics.playAmbientPulse();
                this.$state$delegate.setValue(Boolean.TRUE);
                break;
            case 15:
                this.$state$delegate.setValue(null);
                break;
            case 16:
                this.$state$delegate.setValue(Boolean.FALSE);
                break;
            case 17:
                this.$state$delegate.setValue(Boolean.FALSE);
                break;
            case 18:
                this.$state$delegate.setValue(Boolean.TRUE);
                break;
            case 19:
                this.$state$delegate.setValue(Boolean.TRUE);
                break;
            case 20:
                this.$state$delegate.setValue(Boolean.TRUE);
                break;
            case 21:
                this.$state$delegate.setValue(Boolean.TRUE);
                break;
            case 22:
                this.$state$delegate.setValue(null);
                break;
            case 23:
                this.$state$delegate.setValue(Boolean.FALSE);
                break;
            case 24:
                this.$state$delegate.setValue(Boolean.FALSE);
                break;
            case 25:
                this.$state$delegate.setValue(Boolean.FALSE);
                break;
            case 26:
                this.$state$delegate.setValue(Boolean.FALSE);
                break;
            case 27:
                this.$state$delegate.setValue(Boolean.FALSE);
                break;
            case 28:
                this.$state$delegate.setValue(null);
                break;
            // Mode 29 and any value outside 0 to 28 set true.
            default:
                this.$state$delegate.setValue(Boolean.TRUE);
                break;
        }
        return Unit.INSTANCE;
    }
}
