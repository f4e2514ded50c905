/*
 * Holds the arguments of a GameScreens3.renderRows call so that a recomposition can replay it with
 * a new Composer.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ListRenderInvoker implements Function2 {
    public final ArrayList rows;
    public final List items;
    public final float owner;
    public final int changed;
    public final int variant;

    public ListRenderInvoker(final ArrayList arrayList, final List list, final float f, final int i, final int i2) {
        this.rows = arrayList;
        this.items = list;
        this.owner = f;
        this.changed = i;
        // variant picks a branch of invoke, but both branches make the same renderRows call, so
        // its value does not change the outcome.
        this.variant = i2;
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2) {
        switch (this.variant) {
            case 0:
                final Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // The stored changed flags get their low bit set before updateChangedFlags, so 2
                // becomes 3. The cast of the second argument throws if that argument is not an
                // Integer.
                final int i = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                GameScreens3.renderRows(this.rows, this.items, this.owner, composer, i);
                return Unit.INSTANCE;
            default:
                final Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                final int i2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                GameScreens3.renderRows(this.rows, this.items, this.owner, composer2, i2);
                return Unit.INSTANCE;
        }
    }
}
