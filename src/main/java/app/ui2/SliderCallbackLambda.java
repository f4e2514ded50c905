/*
 * Replays EditSpotScreenKt.access$renderSubmission with a captured ModSub, double and Function1
 * callback whenever it is invoked with a new Composer. The int argument is unboxed but its value
 * is not used.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class SliderCallbackLambda implements Function2 {
    public final ModSub slider;
    public final double value;
    public final Function1 callback;
    public final int flags;

    public SliderCallbackLambda(ModSub submission, double d, Function1 function1, int i) {
        this.slider = submission;
        this.value = d;
        this.callback = function1;
        this.flags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        ModSub submission = this.slider;
        double d = this.value;
        Function1 function1 = this.callback;
        // flags gets the force bit and goes through updateChangedFlags before it is passed, so the
        // replayed call runs instead of skipping.
        EditSpotScreenKt.access$renderSubmission(submission, d, function1, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
