package app.ui2;

import java.util.ArrayList;
import java.util.List;

/**
 * Recomposition lambda that redraws the sparks with the captured list, texture refs, time and
 * callbacks. obj2 is only cast to Integer, and the flags always come from s0.d_2.c0(1).
 */
public final class ListContentLambda2 implements K4.e_2 {
    public final ArrayList $sparks;
    public final List $textureRefs;
    public final float $time;
    public final K4.a_2 $onFinished;
    public final K4.c_2 $visibleEndFraction;

    public ListContentLambda2(ArrayList arrayList, List list, float f, K4.a_2 function0, K4.c_2 function1, int i) {
        this.$sparks = arrayList;
        this.$textureRefs = list;
        this.$time = f;
        this.$onFinished = function0;
        this.$visibleEndFraction = function1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        s0.o_2 composer = (s0.o_2) obj;
        ((Integer) obj2).getClass();
        int changedFlags = s0.d_2.c0(1);
        GameScreens3.drawSparks(this.$sparks, this.$textureRefs, this.$time, this.$onFinished, this.$visibleEndFraction, composer, changedFlags);
        return x4.n_2.a;
    }
}
