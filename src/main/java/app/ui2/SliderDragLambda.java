/*
 * Three-argument coroutine body that forwards a float to DialogUi.launchScrollIfNeeded, along with
 * two Animatables, the density, a coroutine scope and two states captured at construction. Each
 * invoke builds a new instance holding that float and runs its body at once, returning Unit
 * without suspending.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import androidx.compose.animation.core.Animatable;
import androidx.compose.ui.unit.Density;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;

public final class SliderDragLambda extends SuspendLambda implements Function3<Object, Object, Object, Object> {
        /**
         * The float from the current invoke; it is set after construction and read only by
         * invokeSuspend.
         */
        public float F$0;
        public final Animatable $c;
        public final Density $density;
        public final CoroutineScope $this_Column;
        public final MutableState $active$delegate;
        public final Animatable $base;
        public final MutableState $x$delegate;

        public SliderDragLambda(Animatable animatable, Density density, CoroutineScope scope, MutableState active, Animatable animatable2, MutableState mutableState, Continuation continuation) {
            super(3, continuation);
            this.$c = animatable;
            this.$density = density;
            this.$this_Column = scope;
            this.$active$delegate = active;
            this.$base = animatable2;
            this.$x$delegate = mutableState;
        }

        @Override
        public final Object invoke(Object obj, Object obj2, Object obj3) {
            // The first argument is ignored; the second must be a Number and the third the
            // continuation, or the casts throw.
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
            ResultKt.throwOnFailure(obj);
            DialogUi.launchScrollIfNeeded(this.$c, this.$density, this.$this_Column, this.$active$delegate, this.$base, this.$x$delegate, this.F$0);
            return Unit.INSTANCE;
        }
    }
