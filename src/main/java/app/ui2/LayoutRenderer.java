/*
 * Holds the arguments of renderSection so it can be run again as a two-argument composable lambda,
 * with the Composer taken from the first argument.
 */
package app.ui2;

import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;
import java.util.List;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class LayoutRenderer implements Function2 {
    public final DictShape shape;
    public final List items;
    public final float size;
    public final Modifier modifier;
    public final int changed;

    public LayoutRenderer(DictShape dictShape, List list, float f, Modifier modifier, int i) {
        this.shape = dictShape;
        this.items = list;
        this.size = f;
        this.modifier = modifier;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is ORed into the stored mask before conversion. For example, a stored 0 becomes 1
        // and a stored 6 becomes 7.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        GameScreens3.renderSection(this.shape, this.items, this.size, this.modifier, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
