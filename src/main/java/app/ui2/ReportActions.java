/*
 * Zero-argument action over two MutableStates, with kind picking one of seven behaviours. These
 * include applying a linear zoom to a camera held in state, clearing or setting boolean flags,
 * resetting both states to null, and clearing a flag while storing a localized confirmation
 * string.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;

public final class ReportActions implements Function0 {
    public final int kind;
    public final MutableState stateA;
    public final MutableState stateB;

    public ReportActions(int i, MutableState mutableState, MutableState mutableState2) {
        this.kind = i;
        this.stateA = mutableState;
        this.stateB = mutableState2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.stateB;
        MutableState mutableState2 = this.stateA;
        switch (this.kind) {
            case 0:
                // In kind 0, stateA holds an optional Camera and stateB the zoom value; a null
                // camera makes the action do nothing.
                androidx.camera.core.Camera zoomController = (androidx.camera.core.Camera) mutableState2.getValue();
                if (zoomController != null) {
                    // Any Throwable from setLinearZoom is caught and wrapped into a failure value
                    // that is then dropped, so those errors do not leave the action.
                    try {
                        zoomController.getCameraControl().setLinearZoom(((Number) mutableState.getValue()).floatValue());
                    } catch (Throwable th) {
                        ResultKt.createFailure(th);
                    }
                }
                return unit;
            case 1:
                mutableState2.setValue(false);
                mutableState.setValue(null);
                return unit;
            case 2:
                // Kind 2 clears stateB only while stateA is false. Kind 3 follows the same guard
                // through the GameScreens helpers but sets the flag instead.
                if (!((Boolean) mutableState2.getValue()).booleanValue()) {
                    mutableState.setValue(false);
                }
                return unit;
            case 3:
                if (!GameScreens.readFlag(mutableState2)) {
                    GameScreens.setFlag(mutableState, true);
                }
                return unit;
            case 4:
                // Kinds 4 and 5 run identical code.
                mutableState2.setValue(false);
                Messages messages = Messages.INSTANCE;
                mutableState.setValue(LocalizedText.localize("Жалоба отправлена. Спасибо.", "Report sent. Thanks!"));
                return unit;
            case 5:
                mutableState2.setValue(false);
                Messages messages2 = Messages.INSTANCE;
                mutableState.setValue(LocalizedText.localize("Жалоба отправлена. Спасибо.", "Report sent. Thanks!"));
                return unit;
            default:
                mutableState2.setValue(null);
                mutableState.setValue(null);
                return unit;
        }
    }
}
