/*
 * A no-argument callback whose invoke picks one of seven actions by mode, using first and second
 * as untyped slots whose real types depend on the mode, and flag as the switch between two
 * outcomes. Most branches play a haptic cue before passing a value to a callback or a state. Every
 * branch returns Unit except the default one, which returns Boolean.TRUE.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.Lazy;

public final class ActionRunnable implements Function0 {
    public final int mode;
    public final boolean flag;
    public final Object first;
    public final Object second;

    /**
     * General constructor: i picks the branch in invoke. obj and obj2 must have the types that
     * branch casts them to, or invoke throws ClassCastException.
     */
    public ActionRunnable(int i, Object obj, Object obj2, boolean z) {
        this.mode = i;
        this.flag = z;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Fixes mode 3: first must be a Listener whose stateSetter is a StateSetterLambda, and second
     * is the string it receives.
     */
    public ActionRunnable(Listener listener, boolean z, String str) {
        this.mode = 3;
        this.first = listener;
        this.flag = z;
        this.second = str;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object obj = this.second;
        Object obj2 = this.first;
        boolean z = this.flag;
        switch (this.mode) {
            case 0:
                // When flag is set, the branch does nothing: no pulse and no callback.
                if (!z) {
                    MutableState mutableState2 = Haptics.levelState;
                    Haptics.playAmbientPulse();
                    ((Function1) obj2).invoke(obj);
                }
                return unit;
            case 1:
                MutableState mutableState22 = Haptics.levelState;
                Haptics.playAmbientPulse();
                Lazy lazyValue = EditSpotScreenKt.ContentLocal;
                ((MutableState) obj).setValue(z ? null : (String) obj2);
                return unit;
            case 2:
                if (!z) {
                    MutableState mutableState23 = Haptics.levelState;
                    Haptics.playAmbientPulse();
                    ((Function1) obj2).invoke((String) obj);
                }
                return unit;
            case 3:
                MutableState mutableState24 = Haptics.levelState;
                Haptics.playAmbientPulse();
                ((StateSetterLambda) ((Listener) obj2).stateSetter).invoke(z ? null : (String) obj);
                return unit;
            case 4:
                // Here flag only chooses which of the two Function0 slots runs, and no haptic cue
                // plays.
                if (z) {
                    ((Function0) obj2).invoke();
                } else {
                    ((Function0) obj).invoke();
                }
                return unit;
            case 5:
                // A true flag sends RECYCLE to the Function1 in first. Otherwise the rejection cue
                // plays and the GameViewModel in second records the reserve-full label in the
                // theme's danger color with 2200L.
                if (z) {
                    ((Function1) obj2).invoke(ItemAction.RECYCLE);
                } else {
                    MutableState mutableState25 = Haptics.levelState;
                    Haptics.playRejected();
                    String label = Messages.INSTANCE.echoReserveFullLabel();
                    long color = ThemeColors.currentTheme().danger;
                    double[] doubles = GameViewModel.doubleValues;
                    ((GameViewModel) obj).recordPlace(label, color, 2200L);
                }
                return unit;
            default:
                // A true flag plays the fire cue at 0.5 and passes the same 0.5 to the Function1
                // in first. Otherwise a nullable Function0 is read from the MutableState in second
                // and run only if present.
                if (z) {
                    MutableState mutableState26 = Haptics.levelState;
                    Haptics.playFire(0.5d);
                    ((Function1) obj2).invoke((Double) 0.5d);
                } else {
                    Function0 value = (Function0) ((MutableState) obj).getValue();
                    if (value != null) {
                        value.invoke();
                    }
                }
                // Unlike every other branch, this one returns Boolean.TRUE instead of Unit.
                return Boolean.TRUE;
        }
    }
}
