/*
 * Plays the ambient pulse and then stores the captured MissionCard into the given MutableState.
 * The kind selects a switch branch, but both branches do the same thing.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetValueAction implements Function0 {
   public final int kind;
   public final MissionCard mission;
   public final MutableState state;

   public SetValueAction(MissionCard mission, MutableState state, int kind) {
      this.kind = kind;
      this.mission = mission;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      Unit unit = Unit.INSTANCE;
      MutableState state = this.state;
      MissionCard mission = this.mission;
      switch (this.kind) {
      case 0: {
         MutableState levelState = Haptics.levelState;
         Haptics.playAmbientPulse();
         // Writing the state replaces any card stored earlier. The pulse always plays before this
         // write.
         state.setValue(mission);
         return unit;
      }
      default: {
         MutableState levelState = Haptics.levelState;
         Haptics.playAmbientPulse();
         state.setValue(mission);
         return unit;
      }
      }
   }
}
