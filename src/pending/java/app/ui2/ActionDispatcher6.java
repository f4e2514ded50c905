package app.ui2;

public final class ActionDispatcher6 implements K4.a_2 {
   public final int kind;
   public final K4.a_2 action;

   public ActionDispatcher6(int kind, K4.a_2 action) {
      this.kind = kind;
      this.action = action;
   }

   // Runs the wrapped action; some kinds play the ambient pulse first.
   @Override
   public final Object invoke() {
      x4.n_2 unit = x4.n_2.a;
      K4.a_2 action = this.action;
      // Kinds 2, 9, 12, 13 and 14, and any value outside 0 to 24, play the ambient pulse before
      // the action.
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
         // Kind 4 is the only one that returns Boolean.TRUE instead of the unit value.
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
         s0.c0_2 levelState = Haptics.levelState;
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
         s0.c0_2 levelState = Haptics.levelState;
         Haptics.playAmbientPulse();
         action.invoke();
         return unit;
      }
      case 13: {
         s0.c0_2 levelState = Haptics.levelState;
         Haptics.playAmbientPulse();
         action.invoke();
         return unit;
      }
      case 14: {
         s0.c0_2 levelState = Haptics.levelState;
         Haptics.playAmbientPulse();
         action.invoke();
         return unit;
      }
      // Kinds 15 and 16 accept a null action and then do nothing; every other kind throws
      // NullPointerException on a null action.
      case 15:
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
      default: {
         s0.c0_2 levelState = Haptics.levelState;
         Haptics.playAmbientPulse();
         action.invoke();
         return unit;
      }
      }
   }
}
