/*
 * Coroutine body that checks whether the target slot is actionable in the captured stage list and,
 * if it is not, searches slots 8 down to 1 and reports the first actionable one to onFound.
 * Nothing is reported when the target itself is actionable or when no slot in that range is.
 * create copies the target, the stage and the callback into a new instance for each launch, and
 * invoke runs it at once.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.ranges.RangesKt;

public final class FirstMissingSlotFlow extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Function1 $onFound;
   public final ArrayList $stage;
   public final int $target;

   public FirstMissingSlotFlow(int target, ArrayList stage, Function1 onFound, Continuation completion) {
      super(2, completion);
      this.$target = target;
      this.$stage = stage;
      this.$onFound = onFound;
   }

   public final Continuation create(Object value, Continuation completion) {
      return (Continuation)(new FirstMissingSlotFlow(this.$target, this.$stage, this.$onFound, completion));
   }

   public final Object invoke(Object scope, Object completion) {
      return ((FirstMissingSlotFlow)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);

      if (!DialogUi.isActionable(this.$stage, this.$target)) {
         // The target slot is not usable, so report the first usable slot of the range instead.
         Iterator iterator = RangesKt.downTo(8, 1).iterator();

         Object found;
         // The range runs downwards, so higher slots win: if slots 3 and 6 are both actionable, 6
         // is reported.
         while(true) {
            if (!iterator.hasNext()) {
               // Running out of slots leaves found as null, and the null check below then skips
               // the callback.
               found = null;
               break;
            }

            found = iterator.next();
            if (DialogUi.isActionable(this.$stage, ((Number)found).intValue())) {
               break;
            }
         }

         Integer slot = (Integer)found;
         if (slot != null) {
            int slotValue = slot;
            this.$onFound.invoke(slotValue);
         }
      }

      return Unit.INSTANCE;
   }
}
