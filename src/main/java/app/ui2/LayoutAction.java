/*
 * Composable callback that re-renders a counter. invoke calls GameScreens2.showCounter with the
 * captured left and top values, the modifier, the Composer from its first argument, recomputed
 * changed flags and defaultFlags. Kind 0 and every other kind run identical code.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LayoutAction implements Function2 {
    public final int kind;
    public final int defaultFlags;
    public final Modifier modifier;
    public final int left;
    public final int flags;
    public final int top;

    /**
     * The constructor takes left, top, modifier, flags, defaultFlags and kind. showCounter
     * receives them in the same relative order, with the Composer inserted after modifier.
     */
    public LayoutAction(int left, int top, Modifier modifier, int flags, int defaultFlags, int kind) {
        this.kind = kind;
        this.defaultFlags = defaultFlags;
        this.modifier = modifier;
        this.left = left;
        this.flags = flags;
        this.top = top;
    }

    @Override
    public final Object invoke(Object c, Object changed) {
        switch (this.kind) {
            case 0: {
                // A first argument that is not a Composer, or a second that is not an Integer,
                // throws ClassCastException before showCounter is reached.
                Composer composer = (Composer) c;
                ((Integer) changed).getClass();
                // Bit 0 of the captured flags is set before they pass through updateChangedFlags. For
                // example, flags 4 become 5. defaultFlags pass unchanged.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                Modifier modifier = this.modifier;
                int left = this.left;
                int top = this.top;
                GameScreens2.showCounter(left, top, modifier, composer, updatedFlags, this.defaultFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) c;
                ((Integer) changed).getClass();
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                Modifier modifier = this.modifier;
                int left = this.left;
                int top = this.top;
                GameScreens2.showCounter(left, top, modifier, composer, updatedFlags, this.defaultFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
