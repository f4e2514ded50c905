/*
 * Builds tap handlers for placing a gizmo. Mode 0 runs one of several callbacks read from Compose
 * state and returns whether a callback was there. Mode 1 picks a message and announces it. The
 * constructor that runs sets the mode, and invoke casts first, second and thirdState back to the
 * types that constructor stored, so the two layouts must not be mixed.
 */
package app.ui2;

import android.view.View;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class GizmoPlacementAction implements Function0 {
    public final int mode;
    public final boolean active;
    public final String message;
    public final Object first;
    public final Object second;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;

    /**
     * Mode 1 announces a placement message in scope on view. intState must be an MutableIntState, because
     * invoke casts thirdState back to that type.
     */
    public GizmoPlacementAction(boolean z, String str, CoroutineScope coroutineScope, View view, MutableState mutableState, MutableState mutableState2, MutableIntState intState) {
        this.mode = 1;
        this.active = z;
        this.message = str;
        this.first = coroutineScope;
        this.second = view;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.thirdState = intState;
    }

    /**
     * Mode 0 keeps five states. firstState, secondState, second and thirdState hold callbacks, and
     * first holds a flag read through DialogUi.readFlag.
     */
    public GizmoPlacementAction(boolean z, String str, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5) {
        this.mode = 0;
        this.active = z;
        this.message = str;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.first = mutableState3;
        this.second = mutableState4;
        this.thirdState = mutableState5;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        State lastState = this.thirdState;
        Object obj = this.second;
        Object obj2 = this.first;
        String str = this.message;
        boolean z = this.active;
        switch (this.mode) {
            case 0:
                boolean z2 = true;
                if (!z) {
                    State state = this.firstState;
                    Function0 function0 = (Function0) state.getValue();
                    if (function0 != null) {
                        function0.invoke();
                    }
                    // The state is read again after its callback has run, so a callback that
                    // clears its own state makes the result false. In the active branch the result
                    // stays true.
                    if ((Function0) state.getValue() == null) {
                        z2 = false;
                    }
                } else {
                    Function0 function0 = (Function0) this.secondState.getValue();
                    // A message together with a second-state callback takes priority. Otherwise
                    // the flag in first chooses between the callback in second and the optional
                    // one in thirdState. The callback in second must be non-null because it is
                    // invoked without a check.
                    if (str != null && function0 != null) {
                        function0.invoke();
                    } else {
                        Function0 function02;
                        if (DialogUi.readFlag((MutableState) obj2)) {
                            function02 = (Function0) ((MutableState) obj).getValue();
                            function02.invoke();
                        } else {
                            function02 = (Function0) lastState.getValue();
                            if (function02 != null) {
                                function02.invoke();
                            }
                        }
                    }
                }
                return Boolean.valueOf(z2);
            default:
                // When active with no message, the come-to-the-spot text is used. When inactive,
                // the own-side text is always used and any given message is ignored.
                if (z) {
                    if (str == null) {
                        AppLocale appLocale = AppLocale.INSTANCE;
                        str = LocalizedText.localize(
                                "Подойди к точке, чтобы поставить примочку",
                                "Come to the spot to add a gizmo"
                        );
                    }
                } else {
                    AppLocale appLocale = AppLocale.INSTANCE;
                    str = LocalizedText.localize(
                            "Примочки ставят на свою точку",
                            "Gizmos go only on your own side's spots"
                    );
                }
                // The text goes out through the scope and view, together with the two states and
                // the int state given to the mode 1 constructor.
                GameScreens.announceMessage((CoroutineScope) obj2, (View) obj, str, this.firstState, this.secondState, (MutableIntState) lastState);
                return Unit.INSTANCE;
        }
    }
}
