/*
 * Click action that hands a stored ModNickReport to a callback. Index 0 passes the report itself.
 * Any other index plays the ambient haptic pulse first and then passes the report wrapped in a
 * NickReset.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ForwardingAction implements Function0 {
    public final Function1 callback;
    public final int switchIndex;
    public final ModNickReport item;

    public ForwardingAction(Function1 function1, ModNickReport modNickReport, int i) {
        this.switchIndex = i;
        this.callback = function1;
        this.item = modNickReport;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Function1 function1 = this.callback;
        ModNickReport modNickReport = this.item;
        switch (this.switchIndex) {
            case 0:
                function1.invoke(modNickReport);
                return unit;

            // The pulse runs before the callback, so it plays even if the callback then throws.
            default:
                MutableState mutableState2 = Haptics.levelState;
                Haptics.playAmbientPulse();
                function1.invoke(new NickReset(modNickReport));
                return unit;
        }
    }
}
