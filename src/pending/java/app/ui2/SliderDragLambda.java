package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SliderDragLambda extends SuspendLambda implements K4.f_2 {
        public float F$0;
        public final W.c_2 $c;
        public final x1.b_2 $density;
        public final Y4.d_2 $this_Column;
        public final MutableState $active$delegate;
        public final W.c_2 $base;
        public final MutableState $x$delegate;

        public SliderDragLambda(W.c_2 animatable, x1.b_2 density, Y4.d_2 scope, MutableState active, W.c_2 animatable2, MutableState mutableState, Continuation continuation) {
            super(3, continuation);
            this.$c = animatable;
            this.$density = density;
            this.$this_Column = scope;
            this.$active$delegate = active;
            this.$base = animatable2;
            this.$x$delegate = mutableState;
        }

        @Override
        public final Object a(Object obj, Object obj2, Object obj3) {
            // The second argument must be a Number. The first argument is ignored.
            float f = ((Number) obj2).floatValue();
            Continuation continuation = (Continuation) obj3;
            SliderDragLambda lambda = new SliderDragLambda(this.$c, this.$density, this.$this_Column, this.$active$delegate, this.$base, this.$x$delegate, continuation);
            lambda.F$0 = f;
            Unit unit = Unit.INSTANCE;
            lambda.invokeSuspend(unit);
            return unit;
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            q3.a_2.W(obj);
            // All work is done in launchScrollIfNeeded, which gets the captured values plus this
            // call's float.
            DialogUi.launchScrollIfNeeded(this.$c, this.$density, this.$this_Column, this.$active$delegate, this.$base, this.$x$delegate, this.F$0);
            return Unit.INSTANCE;
        }
    }
