/*
 * Wraps a single no-argument callback and, when invoked, runs it after an optional side effect
 * chosen by mode. Modes 2, 3, 8, 9, 18, 19 and 22, mode 27 and every value not listed in the
 * switch first play the ambient haptic pulse. Mode 17 first resets DefaultStates.defaultState to
 * false. The remaining listed modes just run the callback. Each branch calls the callback once,
 * last, and returns Unit.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class ActionTask implements Function0 {
    /**
     * Selects the branch in invoke. Values above 28 or below 0 fall to the default branch, which
     * plays the pulse.
     */
    public final int mode;
    /**
     * Invoked at the end of every branch, so its effects always come after the pulse or the state
     * reset.
     */
    public final Function0 action;

    public ActionTask(int i, Function0 action) {
        this.mode = i;
        this.action = action;
    }

    @Override // Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        final Function0 callback = action;
        switch (mode) {
            // Modes 0, 1, 4 to 7, 10 to 16, 20, 21, 23 to 26 and 28 behave the same way: each runs
            // the callback with no other step.
            case 0: {
                callback.invoke();
                return unit;
            }
            case 1: {
                callback.invoke();
                return unit;
            }
            // The pulse is started before the callback runs, so it has already played even if the
            // callback throws.
            case 2: {
                MutableState level = Haptics.levelState;
                Haptics.playAmbientPulse();
                callback.invoke();
                return unit;
            }
            case 3: {
                MutableState level = Haptics.levelState;
                Haptics.playAmbientPulse();
                callback.invoke();
                return unit;
            }
            case 4: {
                callback.invoke();
                return unit;
            }
            case 5: {
                callback.invoke();
                return unit;
            }
            case 6: {
                callback.invoke();
                return unit;
            }
            case 7: {
                callback.invoke();
                return unit;
            }
            case 8: {
                MutableState level = Haptics.levelState;
                Haptics.playAmbientPulse();
                callback.invoke();
                return unit;
            }
            case 9: {
                MutableState level = Haptics.levelState;
                Haptics.playAmbientPulse();
                callback.invoke();
                return unit;
            }
            case 10: {
                callback.invoke();
                return unit;
            }
            case 11: {
                callback.invoke();
                return unit;
            }
            case 12: {
                callback.invoke();
                return unit;
            }
            case 13: {
                callback.invoke();
                return unit;
            }
            case 14: {
                callback.invoke();
                return unit;
            }
            case 15: {
                callback.invoke();
                return unit;
            }
            case 16: {
                callback.invoke();
                return unit;
            }
            // defaultState is written before the callback, so anything the callback reads from
            // that state already sees false, and the write stays in place even if the callback
            // throws.
            case 17: {
                Boolean bool = Boolean.FALSE;
                DefaultStates.defaultState.setValue(bool);
                callback.invoke();
                return unit;
            }
            case 18: {
                MutableState level = Haptics.levelState;
                Haptics.playAmbientPulse();
                callback.invoke();
                return unit;
            }
            case 19: {
                MutableState level = Haptics.levelState;
                Haptics.playAmbientPulse();
                callback.invoke();
                return unit;
            }
            case 20: {
                callback.invoke();
                return unit;
            }
            case 21: {
                callback.invoke();
                return unit;
            }
            case 22: {
                MutableState level = Haptics.levelState;
                Haptics.playAmbientPulse();
                callback.invoke();
                return unit;
            }
            case 23: {
                callback.invoke();
                return unit;
            }
            case 24: {
                callback.invoke();
                return unit;
            }
            case 25: {
                callback.invoke();
                return unit;
            }
            case 26: {
                callback.invoke();
                return unit;
            }
            case 27: {
                MutableState level = Haptics.levelState;
                Haptics.playAmbientPulse();
                callback.invoke();
                return unit;
            }
            case 28: {
                callback.invoke();
                return unit;
            }
            // Catches mode 29 and up as well as negative modes, and treats them like the pulsing
            // modes, e.g. mode 40 plays the pulse and then runs the callback.
            default: {
                MutableState level = Haptics.levelState;
                Haptics.playAmbientPulse();
                callback.invoke();
                return unit;
            }
        }
    }
}
