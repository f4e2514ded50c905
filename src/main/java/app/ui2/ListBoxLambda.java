/*
 * Restart lambda that redraws a CommandGlyph's list of items at the stored size through
 * GameScreens3.renderItems, using the composer from its first argument.
 */
package app.ui2;

import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ListBoxLambda implements Function2 {
    public final CommandGlyph commandGlyph;
    public final List items;
    public final float size;

    public ListBoxLambda(CommandGlyph commandGlyph, List list, float f5, int i) {
        this.commandGlyph = commandGlyph;
        this.items = list;
        this.size = f5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The change mask is built from a fixed 1 on every redraw, not from any stored value.
        GameScreens3.renderItems(this.commandGlyph, this.items, this.size, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
