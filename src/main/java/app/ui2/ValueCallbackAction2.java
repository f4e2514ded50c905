/*
 * A single Function0 class whose behaviour is chosen by callbackKind. Most kinds call the captured
 * Function1 with a fixed value: null, true, false, 1, -1, NoneState or an ItemAction. Kind 11
 * instead removes the callback from MemoryMonitor.listeners. Kinds 4 and 5 return Boolean.TRUE,
 * while every other kind returns Unit.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;

public final class ValueCallbackAction2 implements Function0 {
    public final int callbackKind;
    public final Function1 callback;

    public ValueCallbackAction2(int kind, Function1 function1) {
        this.callbackKind = kind;
        this.callback = function1;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Function1 function1 = this.callback;
        switch (this.callbackKind) {
            // Many kinds pass null in exactly the same way and differ only by number, so each
            // caller has to keep the number it was built with.
            case 0:
                function1.invoke(null);
                return unit;
            case 1:
                function1.invoke(Boolean.TRUE);
                return unit;
            case 2:
                function1.invoke(Boolean.FALSE);
                return unit;
            case 3:
                function1.invoke(null);
                return unit;
            case 4:
                // For kinds 4 and 5, a caller reading the result sees true rather than Unit.
                function1.invoke(1);
                return Boolean.TRUE;
            case 5:
                function1.invoke(-1);
                return Boolean.TRUE;
            case 6:
                function1.invoke(null);
                return unit;
            case 7:
                function1.invoke(null);
                return unit;
            case 8:
                function1.invoke(null);
                return unit;
            case 9:
                function1.invoke(null);
                return unit;
            case 10:
                function1.invoke(null);
                return unit;
            case 11:
                // The callback is not called here; it serves as the element removed, so this
                // instance must hold the same Function1 that was added to the listeners.
                MemoryMonitor.listeners.remove(function1);
                return unit;
            case 12:
                // Kinds 12 and 13 pass -1 and 1, like kinds 5 and 4, but return Unit.
                function1.invoke(-1);
                return unit;
            case 13:
                function1.invoke(1);
                return unit;
            case 14:
                function1.invoke(null);
                return unit;
            case 15:
                function1.invoke(null);
                return unit;
            case 16:
                function1.invoke(null);
                return unit;
            case 17:
                function1.invoke(null);
                return unit;
            case 18:
                function1.invoke(null);
                return unit;
            case 19:
                function1.invoke(null);
                return unit;
            case 20:
                function1.invoke(null);
                return unit;
            case 21:
                MutableState levelState = Haptics.levelState;
                // Only kind 21 plays the ambient pulse before sending its action.
                Haptics.playAmbientPulse();
                function1.invoke(ItemAction.DETAILS);
                return unit;
            case 22:
                function1.invoke(ItemAction.TAKE);
                return unit;
            case 23:
                function1.invoke(ItemAction.MOVE);
                return unit;
            case 24:
                function1.invoke(null);
                return unit;
            case 25:
                function1.invoke(NoneState.INSTANCE);
                return unit;
            case 26:
                function1.invoke(null);
                return unit;
            case 27:
                function1.invoke(ItemAction.PUT);
                return unit;
            // Covers kind 28 and any larger or negative kind, all of which send DROP.
            default:
                function1.invoke(ItemAction.DROP);
                return unit;
        }
    }
}
