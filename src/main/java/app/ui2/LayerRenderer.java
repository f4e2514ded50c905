/*
 * Replays one of two small composable calls with stored arguments each time it is invoked with a
 * composer. Kind 0 passes an integer, a label and a modifier to GameScreens.ItemIcon. Kind 1
 * passes the label and the modifier to Theme.caption.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class LayerRenderer implements Function2 {
    public final int kind;
    public final int value;
    public final String label;
    public final Modifier modifier;

    /**
     * For kind 0, value holds the integer handed to ItemIcon, and the flags passed on come from
     * the fixed value 1.
     */
    public LayerRenderer(final int i, final String str, final Modifier modifier, final int i2) {
        this.kind = 0;
        this.value = i;
        this.label = str;
        this.modifier = modifier;
    }

    /**
     * For kind 1, value holds change flags, which invoke ORs with 1 before updateChangedFlags,
     * e.g. 4 becomes 5.
     */
    public LayerRenderer(final String str, final Modifier modifier, final int i) {
        this.kind = 1;
        this.label = str;
        this.modifier = modifier;
        this.value = i;
    }

    @Override // Function2
    public final Object invoke(Object c, Object flags) {
        final int mode = this.kind;
        final Composer composer = (Composer) c;
        ((Integer) flags).getClass();
        switch (mode) {
            case 0: {
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                final String text = this.label;
                final Modifier mod = this.modifier;
                GameScreens.ItemIcon(this.value, changedFlags, mod, text, composer);
                return Unit.INSTANCE;
            }
            default: {
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.value | 1);
                final String text = this.label;
                Theme.caption(text, this.modifier, composer, changedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
