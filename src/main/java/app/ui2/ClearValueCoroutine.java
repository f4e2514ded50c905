/*
 * Coroutine body that sets the captured MutableState to null when the captured flag is true and
 * otherwise leaves the state alone. create copies both captured values into a new instance for
 * each launch, and invoke runs that instance's body at once; it never suspends.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;

public final class ClearValueCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final boolean $shouldClear;
   public final MutableState $this_LaunchedEffect;

   public ClearValueCoroutine(Continuation completion, MutableState state, boolean shouldClear) {
      super(2, completion);
      this.$shouldClear = shouldClear;
      this.$this_LaunchedEffect = state;
   }

   /**
    * The incoming scope value is not used, because the body needs only the flag and the state.
    */
   public final Continuation create(Object value, Continuation completion) {
      boolean shouldClear = this.$shouldClear;
      MutableState state = this.$this_LaunchedEffect;
      return (Continuation)(new ClearValueCoroutine(completion, state, shouldClear));
   }

   public final Object invoke(Object scope, Object completion) {
      return ((ClearValueCoroutine)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows a failure the coroutine was resumed with, before the state is touched.
      ResultKt.throwOnFailure(result);
      // When the flag is false the state keeps its current value.
      if (this.$shouldClear) {
         this.$this_LaunchedEffect.setValue((Object)null);
      }

      return Unit.INSTANCE;
   }
}
