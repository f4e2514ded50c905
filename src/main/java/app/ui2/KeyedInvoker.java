/*
 * Re-invokes one of two composables with a stored object and long, chosen by $r8$classId: 0 calls
 * GameScreens3.tintedBox and any other value calls GameScreens.timedSection, each with flags
 * updateChangedFlags(1).
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class KeyedInvoker implements Function2 {
    public final int $r8$classId;
    /**
     * Cast according to the id at call time: id 0 needs a Modifier here and other ids need a
     * GameViewModel, otherwise invoke throws ClassCastException.
     */
    public final Object $t;
    public final long $scope;

    public KeyedInvoker(Object obj, long j, int i, int i2) {
        this.$r8$classId = i2;
        this.$t = obj;
        this.$scope = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        switch (this.$r8$classId) {
            case 0:
                GameScreens3.tintedBox((Modifier) this.$t, this.$scope, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                GameScreens.timedSection((GameViewModel) this.$t, this.$scope, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
