package app.ui2;

public final class SetValueAction implements K4.a_2 {
   public final int kind;
   public final MissionCard mission;
   public final s0.U_2 state;

   public SetValueAction(MissionCard mission, s0.U_2 state, int kind) {
      this.kind = kind;
      this.mission = mission;
      this.state = state;
   }

   /**
    * Every kind takes the same path: the ambient pulse plays first, then the state is set to the
    * captured mission.
    */
   @Override
   public final Object invoke() {
      x4.n_2 unit = x4.n_2.a;
      s0.U_2 state = this.state;
      MissionCard mission = this.mission;
      switch (this.kind) {
      case 0: {
         s0.c0_2 levelState = Haptics.levelState;
         Haptics.playAmbientPulse();
         state.setValue(mission);
         return unit;
      }
      default: {
         s0.c0_2 levelState = Haptics.levelState;
         Haptics.playAmbientPulse();
         state.setValue(mission);
         return unit;
      }
      }
   }
}
