/*
 * Click callback that forwards target to onResult only when enabled is false. Kind 0 first plays
 * the Haptics ambient pulse and wraps the photo in a Photo. Any other kind passes the ModPhoto
 * itself.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;

public final class GuardedAction2 implements Function0 {
    public final int kind;
    public final boolean enabled;
    public final Function1 onResult;
    public final ModPhoto target;

    public GuardedAction2(boolean z, Function1 function1, ModPhoto modPhoto, int i) {
        this.kind = i;
        this.enabled = z;
        this.onResult = function1;
        this.target = modPhoto;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        ModPhoto modPhoto = this.target;
        Function1 function1 = this.onResult;
        boolean z = this.enabled;
        switch (this.kind) {
            case 0:
                // When enabled is true, nothing is sent and Unit is returned.
                if (!z) {
                    MutableState levelState = Haptics.levelState;
                    Haptics.playAmbientPulse();
                    function1.invoke(new Photo(modPhoto));
                }
                return unit;
            default:
                if (!z) {
                    function1.invoke(modPhoto);
                }
                return unit;
        }
    }
}
