/*
 * Coroutine body that copies a captured NameMode into a mode state. invoke makes a fresh copy
 * through create and runs its body at once, since nothing in it suspends.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class SetValueLambda extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
        public final NameMode $value;
        public final MutableState $mode$delegate;

        public SetValueLambda(NameMode mode, MutableState mutableState, Continuation continuation) {
            super(2, continuation);
            this.$value = mode;
            this.$mode$delegate = mutableState;
        }

        @Override
        public final Continuation create(Object obj, Continuation continuation) {
            return new SetValueLambda(this.$value, this.$mode$delegate, continuation);
        }

        @Override
        public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
            SetValueLambda lambda = (SetValueLambda) create(coroutineScope, continuation);
            Unit unit = Unit.INSTANCE;
            lambda.invokeSuspend(unit);
            return unit;
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            // Rethrows when resumed with a failure, leaving the state unchanged.
            ResultKt.throwOnFailure(obj);
            NameMode mode = this.$value;
            // A null mode is a no-op: the state keeps its current value rather than becoming null.
            if (mode != null) {
                this.$mode$delegate.setValue(mode);
            }
            return Unit.INSTANCE;
        }
    }
