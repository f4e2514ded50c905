/*
 * Replays a drawInfoCard call with its stored strings, flag, two long values, modifier and action
 * each time Compose invokes it with a Composer.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SetupLambda implements Function2 {
    public final String secondaryText;
    public final String text;
    public final Modifier modifier;
    public final boolean flag;
    public final long secondValue;
    public final long firstValue;
    public final Function0 action;
    public final String label;

    /**
     * The constructor's j becomes firstValue, passed fourth to drawInfoCard. The constructor's j2
     * becomes secondValue, passed seventh.
     */
    public SetupLambda(String str, String str2, boolean z, long j, String str3, Modifier modifier, long j2, Function0 function0, int i) {
        this.text = str;
        this.secondaryText = str2;
        this.flag = z;
        this.firstValue = j;
        this.label = str3;
        this.modifier = modifier;
        this.secondValue = j2;
        this.action = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Only the force bit is set, and every per-parameter bit is zero.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        String str = this.text;
        long j = this.secondValue;
        Function0 function0 = this.action;
        GameScreens.drawInfoCard(str, this.secondaryText, this.flag, this.firstValue, this.label, this.modifier, j, function0, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
