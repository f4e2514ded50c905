/*
 * One action type whose mode decides how it uses three MutableStates. Mode 0 reads them as a flag
 * and two Function0 actions and runs one of the actions. Modes 1 and 2 reset the flag and set both
 * labels to one word. Any other mode clears the flag and, when no Bitmap is present, clears the
 * third state.
 */
package app.ui2;

import android.graphics.Bitmap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class ToggleAction2 implements Function0 {
    public final int mode;
    public final MutableState flag;
    public final MutableState linkLabel;
    public final MutableState fieldLabel;
    public ToggleAction2(MutableState flag, MutableState linkLabel, MutableState fieldLabel, int mode) {
        this.mode = mode;
        this.flag = flag;
        this.linkLabel = linkLabel;
        this.fieldLabel = fieldLabel;
    }
    @Override
    public Object invoke() {
        switch (this.mode) {
            case 0:
                Function0 action;
                if ((Boolean)flag.getValue()) {
                    action = (Function0)linkLabel.getValue();
                } else {
                    action = (Function0)fieldLabel.getValue();
                }
                
                // The chosen action must be non-null. Mode 0 then returns true rather than Unit.
                action.invoke();
                return Boolean.TRUE;
            case 1:
                Haptics.playAmbientPulse();
                GameScreens.resetBooleanState(flag);
                // Both labels receive the same word, so after mode 1 they read links and after
                // mode 2 they read fields.
                linkLabel.setValue("links");
                fieldLabel.setValue("links");
                return Unit.INSTANCE;
            case 2:
                Haptics.playAmbientPulse();
                GameScreens.resetBooleanState(flag);
                linkLabel.setValue("fields");
                fieldLabel.setValue("fields");
                return Unit.INSTANCE;
            default:
                flag.setValue(Boolean.FALSE);
                // The third state is cleared only when the second holds no Bitmap; if a bitmap is
                // present, the third state is kept.
                if ((Bitmap)linkLabel.getValue() == null) {
                    fieldLabel.setValue(null);
                }
                
                return Unit.INSTANCE;
        }
    }
}
