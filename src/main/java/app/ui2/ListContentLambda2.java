package app.ui2;

import java.util.ArrayList;
import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition lambda that redraws the sparks with the captured list, texture refs, time and
 * callbacks. obj2 is only cast to Integer, and the flags always come from updateChangedFlags(1).
 */
public final class ListContentLambda2 implements Function2 {
    public final ArrayList $sparks;
    public final List $textureRefs;
    public final float $time;
    public final Function0 $onFinished;
    public final Function1 $visibleEndFraction;

    public ListContentLambda2(ArrayList arrayList, List list, float f, Function0 function0, Function1 function1, int i) {
        this.$sparks = arrayList;
        this.$textureRefs = list;
        this.$time = f;
        this.$onFinished = function0;
        this.$visibleEndFraction = function1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        GameScreens3.drawSparks(this.$sparks, this.$textureRefs, this.$time, this.$onFinished, this.$visibleEndFraction, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
