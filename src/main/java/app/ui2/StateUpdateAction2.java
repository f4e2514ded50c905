/*
 * A Function0 bound to one MutableState, where a fixed opcode picks the action. It can write true,
 * false, null or a hint text, remove a SettingsItem through GameScreensKt.removeFromState, call a
 * stored callback with null, advance a camera permission state, play a haptic pulse, or read the
 * value back. The state's value type must fit the opcode: a Boolean for the true/false cases, a
 * Function1 for 8, and a PermissionState for 10. Every opcode returns Unit except 28.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StateUpdateAction2 implements Function0 {
    public final int opcode;
    public final MutableState state;

    /**
     * The opcode is fixed for each instance, so one class serves many small callbacks.
     */
    public StateUpdateAction2(int i, MutableState stateHolder) {
        this.opcode = i;
        this.state = stateHolder;
    }

    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState stateHolder = this.state;
        // Opcodes 0, 11, 20 and 23–26 set true. Opcodes 5, 6, 12–19, 21 and 22 set false.
        switch (opcode) {
            // === true / false ===
            case 0:
                stateHolder.setValue(true);
                return unit;

            case 5:
                stateHolder.setValue(false);
                return unit;

            case 6:
                stateHolder.setValue(false);
                return unit;

            case 12:
                stateHolder.setValue(false);
                return unit;

            case 13:
                stateHolder.setValue(false);
                return unit;

            case 14:
                stateHolder.setValue(false);
                return unit;

            case 15:
                stateHolder.setValue(false);
                return unit;

            case 16:
                stateHolder.setValue(false);
                return unit;

            case 17:
                stateHolder.setValue(false);
                return unit;

            case 18:
                stateHolder.setValue(false);
                return unit;

            case 19:
                stateHolder.setValue(false);
                return unit;

            case 20:
                stateHolder.setValue(true);
                return unit;

            case 21:
                stateHolder.setValue(false);
                return unit;

            case 22:
                stateHolder.setValue(false);
                return unit;

            case 23:
                stateHolder.setValue(true);
                return unit;

            case 24:
                stateHolder.setValue(true);
                return unit;

            case 25:
                stateHolder.setValue(true);
                return unit;

            case 26:
                stateHolder.setValue(true);
                return unit;

            // === Remove from state ===
            case 1:
                GameScreensKt.removeFromState(stateHolder, SettingsItem.MY_FEEDBACK);
                return unit;

            case 2:
                GameScreensKt.removeFromState(stateHolder, SettingsItem.TELEGRAM);
                return unit;

            case 3:
                GameScreensKt.removeFromState(stateHolder, SettingsItem.PACKS);
                return unit;

            case 4:
                GameScreensKt.removeFromState(stateHolder, SettingsItem.HIDDEN);
                return unit;

            // === Set null ===
            case 7:
                stateHolder.setValue(null);
                return unit;

            case 9:
                stateHolder.setValue(null);
                return unit;

            case 8: // Invoke callback with null
                // If the state holds something other than a Function1, the cast throws
                // ClassCastException. If it holds null, invoke throws NullPointerException.
                Function1 callback = (Function1) stateHolder.getValue();
                callback.invoke(null);
                return unit;

            // === Camera permission ===
            case 10:
                PermissionState perm = (PermissionState) stateHolder.getValue();
                // The state changes only when it is DENIED and CardBuilder.hasPermission reports
                // that the camera permission is granted. Any other state is left as it is.
                if (perm == PermissionState.DENIED && CardBuilder.hasPermission("android.permission.CAMERA")) {
                    stateHolder.setValue(PermissionState.STARTING);
                }
                return unit;

            // === Play ambient pulse, then set true ===
            case 11:
                // The pulse plays before the state turns true.
                Haptics.playAmbientPulse();
                stateHolder.setValue(true);
                return unit;

            case 27: // Hold hint text
                // This passes a pair of texts to LocalizedText.localize, the second being the
                // English wording.
                stateHolder.setValue(LocalizedText.localize("\u041d\u0430\u0436\u043c\u0438 \u0438 \u0434\u0435\u0440\u0436\u0438, \u043f\u043e\u043a\u0430 \u043a\u043e\u043b\u044c\u0446\u043e \u043d\u0435 \u0437\u0430\u043c\u043a\u043d\u0451\u0442\u0441\u044f.",
                        "Press and hold until the ring closes."));
                return unit;

            case 28:
                // Returns the current value
                return stateHolder.getValue();

            default:
                // Any opcode not listed, for example 29 or -1, clears the value to null, as 7 and
                // 9 do.
                stateHolder.setValue(null);
                return unit;
        }
    }
}
