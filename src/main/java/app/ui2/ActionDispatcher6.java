/*
 * Wraps a Function0 in another Function0 whose behavior depends on an integer kind fixed at
 * construction. Invoking it runs the wrapped action, in some kinds only after
 * Haptics.playAmbientPulse, and returns Unit, or Boolean.TRUE for one kind. The kind decides only
 * two things: whether the pulse plays first and what value comes back.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionDispatcher6 implements Function0 {
   public final int kind;
   /**
    * Every kind except 15 and 16 calls this action with no null check, so only those two kinds
    * accept a null action.
    */
   public final Function0 action;

   public ActionDispatcher6(int kind, Function0 action) {
      this.kind = kind;
      this.action = action;
   }

   // Runs the wrapped action; some kinds play the ambient pulse first.
   @Override
   public final Object invoke() {
      Unit unit = Unit.INSTANCE;
      Function0 action = this.action;
      switch (this.kind) {
      case 0: {
         action.invoke();
         return unit;
      }
      case 1: {
         action.invoke();
         return unit;
      }
      case 2: {
         // Kinds 2, 9, 12, 13 and 14, and any value not listed, play the pulse before the action
         // runs. Any feedback therefore starts before whatever the action itself triggers.
         Haptics.playAmbientPulse();
         action.invoke();
         return unit;
      }
      case 3: {
         action.invoke();
         return unit;
      }
      case 4: {
         action.invoke();
         // Kind 4 alone returns Boolean.TRUE instead of Unit, so a caller that inspects the result
         // sees true only for this kind.
         return Boolean.TRUE;
      }
      case 5: {
         action.invoke();
         return unit;
      }
      case 6: {
         action.invoke();
         return unit;
      }
      case 7: {
         action.invoke();
         return unit;
      }
      case 8: {
         action.invoke();
         return unit;
      }
      case 9: {
         MutableState levelState = Haptics.levelState;
         Haptics.playAmbientPulse();
         action.invoke();
         return unit;
      }
      case 10: {
         action.invoke();
         return unit;
      }
      case 11: {
         action.invoke();
         return unit;
      }
      case 12: {
         MutableState levelState = Haptics.levelState;
         Haptics.playAmbientPulse();
         action.invoke();
         return unit;
      }
      case 13: {
         MutableState levelState = Haptics.levelState;
         Haptics.playAmbientPulse();
         action.invoke();
         return unit;
      }
      case 14: {
         MutableState levelState = Haptics.levelState;
         Haptics.playAmbientPulse();
         action.invoke();
         return unit;
      }
      case 15:
         // Kinds 15 and 16 skip a null action but still return Unit.
         if (action != null) {
            action.invoke();
         }
         return unit;
      case 16:
         if (action != null) {
            action.invoke();
         }
         return unit;
      case 17: {
         action.invoke();
         return unit;
      }
      case 18: {
         action.invoke();
         return unit;
      }
      case 19: {
         action.invoke();
         return unit;
      }
      case 20: {
         action.invoke();
         return unit;
      }
      case 21: {
         action.invoke();
         return unit;
      }
      case 22: {
         action.invoke();
         return unit;
      }
      case 23: {
         action.invoke();
         return unit;
      }
      case 24: {
         action.invoke();
         return unit;
      }
      // Any kind outside 0 to 24, negatives included, ends up here and behaves exactly like kind
      // 2.
      default: {
         MutableState levelState = Haptics.levelState;
         Haptics.playAmbientPulse();
         action.invoke();
         return unit;
      }
      }
   }
}
