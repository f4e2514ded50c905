/*
 * Wraps a single fetch as a one-argument suspend lambda: invoking it with a continuation builds a
 * fresh copy bound to the same holder, and that copy's body returns ApiClient.fetchFor for the
 * holder.
 */
package app.ui2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class FetchCoroutine3 extends SuspendLambda implements Function1<Object, Object> {
   public final s.j0_2 holder;

   public FetchCoroutine3(s.j0_2 holder, Continuation completion) {
      super(1, completion);
      this.holder = holder;
   }

   /**
    * Each call builds a fresh coroutine on the same holder, so invoke never runs the body on this
    * instance.
    */
   @Override
   public final Continuation create(Continuation completion) {
      return new FetchCoroutine3(this.holder, completion);
   }

   @Override
   public final Object invoke(Object completion) {
      // The sole argument is cast to the continuation, and the body starts with Unit as its resume
      // value.
      return ((FetchCoroutine3) this.create((Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failed resume value is rethrown here, before any fetch starts.
      ResultKt.throwOnFailure(result);
      ApiClient apiClient = ApiClient.INSTANCE;
      return ApiClient.fetchFor(this.holder);
   }
}
