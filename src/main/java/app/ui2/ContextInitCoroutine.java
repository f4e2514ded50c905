/*
 * Coroutine body that reads EventsNotifications.context and then calls
 * EventsNotifications.refreshNotificationsEnabled, finishing without suspending. create builds a
 * new instance with arity 2 for each launch, and invoke runs that instance's body at once with
 * Unit.
 */
package app.ui2;

import android.content.Context;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ContextInitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public ContextInitCoroutine(int arity, Continuation completion) {
      super(arity, completion);
   }

   public final Continuation create(Object value, Continuation completion) {
      // The scope value is ignored, and the new instance always gets arity 2 whatever arity this
      // one was built with.
      return (Continuation)(new ContextInitCoroutine(2, completion));
   }

   public final Object invoke(Object scope, Object completion) {
      return ((ContextInitCoroutine)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      Context context = EventsNotifications.context;
      EventsNotifications.refreshNotificationsEnabled();
      return Unit.INSTANCE;
   }
}
