package app.ui2;

import android.view.View;

/**
 * The constructor sets the mode. The state-only form gives mode 0 and the scope-and-view form
 * gives mode 1. The types held in first and second change with the mode.
 */
public final class GizmoPlacementAction implements K4.Function0 {
    public final int mode;
    public final boolean active;
    public final String message;
    public final Object first;
    public final Object second;
    public final s0.U_2 firstState;
    public final s0.U_2 secondState;
    public final s0.U_2 thirdState;

    /**
     * Mode 1 announces a placement message in scope on view. intState must be an s0.Z_2, because
     * invoke casts thirdState back to that type.
     */
    public GizmoPlacementAction(boolean z, String str, T4.CoroutineScope coroutineScope, View view, s0.U_2 mutableState, s0.U_2 mutableState2, s0.Z_2 intState) {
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
     * Mode 0 chooses which stored callback to run. first must be a state holding the flag and
     * second a state holding a callback.
     */
    public GizmoPlacementAction(boolean z, String str, s0.U_2 mutableState, s0.U_2 mutableState2, s0.U_2 mutableState3, s0.U_2 mutableState4, s0.U_2 mutableState5) {
        this.mode = 0;
        this.active = z;
        this.message = str;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.first = mutableState3;
        this.second = mutableState4;
        this.thirdState = mutableState5;
    }

    @Override // K4.Function0
    public final Object invoke() {
        // These shared reads mean different things depending on the mode; see the constructors.
        s0.Q0_2 lastState = this.thirdState;
        Object obj = this.second;
        Object obj2 = this.first;
        String str = this.message;
        boolean z = this.active;
        switch (this.mode) {
            case 0:
                // Mode 0 returns true unless it is inactive and firstState holds no callback after
                // the call.
                boolean z2 = true;
                if (!z) {
                    s0.Q0_2 state = this.firstState;
                    K4.Function0 function0 = (K4.Function0) state.getValue();
                    if (function0 != null) {
                        function0.invoke();
                    }
                    // firstState is read again after the callback runs, so the result reflects the
                    // state afterwards, not before.
                    if ((K4.Function0) state.getValue() == null) {
                        z2 = false;
                    }
                } else {
                    K4.Function0 function0 = (K4.Function0) this.secondState.getValue();
                    // A message together with a secondState callback takes priority. After that,
                    // the flag in first picks second's callback, and otherwise thirdState's.
                    if (str != null && function0 != null) {
                        function0.invoke();
                    } else {
                        K4.Function0 function02;
                        if (DialogUi.readFlag((s0.U_2) obj2)) {
                            function02 = (K4.Function0) ((s0.U_2) obj).getValue();
                            function02.invoke();
                        } else {
                            function02 = (K4.Function0) lastState.getValue();
                            if (function02 != null) {
                                function02.invoke();
                            }
                        }
                    }
                }
                return Boolean.valueOf(z2);
            default:
                if (z) {
                    // When active, a message supplied by the caller wins. Only a null message
                    // falls back to the come-to-the-spot text.
                    if (str == null) {
                        AppLocale appLocale = AppLocale.INSTANCE;
                        str = Strings.getString(
                                "Подойди к точке, чтобы поставить примочку",
                                "Come to the spot to add a gizmo"
                        );
                    }
                } else {
                    // When inactive, any supplied message is replaced by the own-side-only rule.
                    AppLocale appLocale = AppLocale.INSTANCE;
                    str = Strings.getString(
                            "Примочки ставят на свою точку",
                            "Gizmos go only on your own side's spots"
                    );
                }
                GameScreens.announceMessage((T4.CoroutineScope) obj2, (View) obj, str, this.firstState, this.secondState, (s0.Z_2) lastState);
                return x4.Unit.INSTANCE;
        }
    }
}
