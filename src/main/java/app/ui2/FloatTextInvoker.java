/*
 * Calls GameScreens3.RarityBadge with the stored string, float, long and modifier, the changed
 * flags from updateChangedFlags($mode | 1), and $label as its last argument. The second argument
 * is only cast to Number and dropped.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class FloatTextInvoker implements Function2 {
    public final int $r8$classId;
    public final String $t;
    public final float $btn;
    public final long $emoji;
    public final Modifier $art;
    public final int $mode;
    public final int $label;

    public FloatTextInvoker(String str, float f, long j, Modifier modifier, int i, int i2, int i3) {
        this.$r8$classId = i3;
        this.$t = str;
        this.$btn = f;
        this.$emoji = j;
        this.$art = modifier;
        this.$mode = i;
        this.$label = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both branches make the same call, so the value of $r8$classId does not change what runs.
        switch (this.$r8$classId) {
            case 0:
                ((Number) obj2).intValue();
                GameScreens3.RarityBadge(this.$t, this.$btn, this.$emoji, this.$art, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$mode | 1), this.$label);
                return Unit.INSTANCE;
            default:
                ((Number) obj2).intValue();
                GameScreens3.RarityBadge(this.$t, this.$btn, this.$emoji, this.$art, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$mode | 1), this.$label);
                return Unit.INSTANCE;
        }
    }
}
