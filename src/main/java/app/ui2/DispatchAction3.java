/*
 * Click handler that passes the action of its stored DialogButton to the stored Function1 and
 * returns Unit. Every id value leads to the same call.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DispatchAction3 implements Function0 {
   public final Function1 $onAction;
   public final DialogButton DispatchAction3$ar$$button;
   public final int id;

   public DispatchAction3(Function1 onAction, DialogButton button, int id) {
      this.id = id;
      this.$onAction = onAction;
      this.DispatchAction3$ar$$button = button;
   }

   public final Object invoke() {
      switch(this.id) {
      case 0:
         // The action is read from the button each time the handler runs, not when the handler is
         // built.
         this.$onAction.invoke(this.DispatchAction3$ar$$button.action);
         return Unit.INSTANCE;
      case 1:
         this.$onAction.invoke(this.DispatchAction3$ar$$button.action);
         return Unit.INSTANCE;
      default:
         this.$onAction.invoke(this.DispatchAction3$ar$$button.action);
         return Unit.INSTANCE;
      }
   }
}
