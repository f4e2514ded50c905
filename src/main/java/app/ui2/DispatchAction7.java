/*
 * Composable callback that draws one of two selectable items depending on kind: a text label chip
 * or a call-sign card for a HiddenPlayer. Both receive the same enabled flag, selected flag and
 * click handler.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DispatchAction7 implements Function2 {
    public final boolean enabled;
    public final boolean selected;
    public final Function0 onClick;
    public final int kind;
    public final Object value;

    /**
     * kind decides the cast in invoke: 0 expects value to be a String, and every other kind
     * expects a HiddenPlayer, so a mismatched pair fails with a ClassCastException.
     */
    public DispatchAction7(Object obj, boolean z, boolean z2, Function0 function0, int i, int i2) {
        this.kind = i2;
        this.value = obj;
        this.enabled = z;
        this.selected = z2;
        this.onClick = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (this.kind) {
            case 0:
                // updateChangedFlags(1) hands over only the lowest change bit, which Compose reads
                // as a forced recomposition, so the chip redraws even when its arguments look
                // unchanged.
                GameScreens3.LabelChip((String) this.value, this.enabled, this.selected, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                GameScreens3.renderCallSignCard((HiddenPlayer) this.value, this.enabled, this.selected, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
