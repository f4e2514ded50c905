/*
 * Implements a suspend lambda that only completes. Its body rethrows a failed result and otherwise
 * returns Unit, and invoke runs that body immediately.
 */
package app.ui2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class MarkerCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public MarkerCoroutine(int arity, Continuation completion) {
      super(arity, completion);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // The value argument is ignored, so every copy made here is identical and has arity 2.
      return new MarkerCoroutine(2, completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      // Builds a fresh instance through create and runs its body right away with Unit. The call
      // therefore finishes synchronously and never suspends.
      MarkerCoroutine coroutine = (MarkerCoroutine) this.create(value, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows the exception if the coroutine was resumed with a failure.
      ResultKt.throwOnFailure(result);
      return Unit.INSTANCE;
   }
}
