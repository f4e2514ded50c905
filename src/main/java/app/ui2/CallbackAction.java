/*
 * Runs a stored callback with a mission when invoked. In mode 0 it first plays the ambient haptic
 * pulse and then hands the callback a new Mission built from the stored ModMission. Any other mode
 * passes the ModMission itself.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;

public final class CallbackAction implements Function0 {

    public final int mode;
    public final Function1 callback;
    public final ModMission mission;

    public CallbackAction(Function1 callback, ModMission mission, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.mission = mission;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                MutableState levelState = Haptics.levelState;
                Haptics.playAmbientPulse();
                callback.invoke(new Mission(mission));
                return Unit.INSTANCE;
            default:
                callback.invoke(mission);
                return Unit.INSTANCE;
        }
    }
}
