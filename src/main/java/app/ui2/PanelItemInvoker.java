/*
 * Re-invokes a composable for one stored PanelItem, chosen by $r8$classId: 0 calls
 * GameScreens2.panelItemHeader and any other value calls panelItemBody, both with flags
 * updateChangedFlags(1). The second argument is cast to Number first, which throws before either
 * call if it is not one.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class PanelItemInvoker implements Function2 {
    public final int $r8$classId;
    public final PanelItem $item;

    public PanelItemInvoker(PanelItem item, int i, int i2) {
        this.$r8$classId = i2;
        this.$item = item;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        switch (this.$r8$classId) {
            case 0:
                GameScreens2.panelItemHeader(this.$item, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                GameScreens2.panelItemBody(this.$item, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
