/*
 * Composable callback that re-runs EditSpotScreenKt.VotePage with the column scope,
 * ModerationStore, five callbacks and flags it captured. It is invoked with a Composer and an
 * Integer; the Integer is unboxed, but only the captured flags feed the call.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class DispatchLambda5 implements Function2 {

    /**
     * Selects a switch branch, but every value, 0, 1 or anything else, leads to the same VotePage
     * call.
     */
    public final int mode;
    public final Function1 onFirst;
    public final Function1 onSecond;
    public final Function1 onThird;
    public final Function0 onFourth;
    public final Function1 onFifth;
    /**
     * Changed flags captured at construction and reused on each invocation.
     */
    public final int flags;
    public final ColumnScope context;
    public final ModerationStore target;

    public DispatchLambda5(ColumnScope columnScope, ModerationStore modStoreVar, Function1 function1, Function1 function12, Function1 function13, Function0 function0, Function1 function14, int i, int i2) {
        this.mode = i2;
        this.context = columnScope;
        this.target = modStoreVar;
        this.onFirst = function1;
        this.onSecond = function12;
        this.onThird = function13;
        this.onFourth = function0;
        this.onFifth = function14;
        this.flags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int iIntValue;
        switch (this.mode) {
            case 0:
            case 1:
                ((Integer) obj2).intValue();
                // Setting the lowest bit of the captured flags before updateChangedFlags gives the
                // value handed to VotePage as its last argument.
                iIntValue = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                EditSpotScreenKt.VotePage(this.context, this.target, this.onFirst, this.onSecond, this.onThird, this.onFourth, this.onFifth, composer, iIntValue);
                break;
            default:
                ((Integer) obj2).intValue();
                iIntValue = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                EditSpotScreenKt.VotePage(this.context, this.target, this.onFirst, this.onSecond, this.onThird, this.onFourth, this.onFifth, composer, iIntValue);
                break;
        }
        return Unit.INSTANCE;
    }
}
