package app.ui2;

public final class StateUpdateAction implements K4.a_2 {
   public final int kind;
   public final Y4.d_2 scope;
   public final s0.U_2 firstState;
   public final s0.U_2 secondState;
   public final s0.U_2 thirdState;
   public final GameViewModel game;

   /**
    * The five-argument form always sets kind 1; the six-argument form takes game before
    * thirdState, so the two parameter orders differ.
    */
   public StateUpdateAction(Y4.d_2 scope, s0.U_2 firstState, s0.U_2 secondState, s0.U_2 thirdState, GameViewModel game) {
      this.kind = 1;
      this.scope = scope;
      this.firstState = firstState;
      this.secondState = secondState;
      this.thirdState = thirdState;
      this.game = game;
   }

   public StateUpdateAction(Y4.d_2 scope, s0.U_2 firstState, s0.U_2 secondState, GameViewModel game, s0.U_2 thirdState, int kind) {
      this.kind = kind;
      this.scope = scope;
      this.firstState = firstState;
      this.secondState = secondState;
      this.game = game;
      this.thirdState = thirdState;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
      case 0: {
         // Kind 0 clears the first flag and sets loading before ClearCacheJob is launched.
         this.firstState.setValue(Boolean.FALSE);
         s0.U_2 loading = this.secondState;
         loading.setValue(Boolean.TRUE);
         ClearCacheJob job = new ClearCacheJob(this.game, this.thirdState, loading, null);
         T4.x.q(this.scope, null, null, job, 3);
         return x4.n_2.a;
      }
      case 1: {
         String value = (String) this.firstState.getValue();
         if (value != null) {
            s0.U_2 loading = this.secondState;
            // Only start a new load when none is running.
            if (!(Boolean) loading.getValue()) {
               loading.setValue(Boolean.TRUE);
               s0.U_2 result = this.thirdState;
               result.setValue(null);
               SourceLoader loader = new SourceLoader(this.game, value, result, loading, null);
               T4.x.q(this.scope, null, null, loader, 3);
            }
         }
         return x4.n_2.a;
      }
      // Kinds 2, 3 and the default always set loading and clear the error before launching, with
      // no check for a running load, so each call starts a new job.
      case 2: {
         s0.U_2 loading = this.firstState;
         loading.setValue(Boolean.TRUE);
         s0.U_2 error = this.secondState;
         error.setValue(null);
         ValueLoader2 loader = new ValueLoader2(this.game, this.thirdState, error, loading, null);
         T4.x.q(this.scope, null, null, loader, 3);
         return x4.n_2.a;
      }
      case 3: {
         s0.U_2 loading = this.firstState;
         StateHelpers.setBoolean(loading, true);
         s0.U_2 error = this.secondState;
         error.setValue(null);
         GpsCheckCoroutine check = new GpsCheckCoroutine(this.game, this.thirdState, error, loading, null);
         T4.x.q(this.scope, null, null, check, 3);
         return x4.n_2.a;
      }
      default: {
         s0.U_2 loading = this.firstState;
         loading.setValue(Boolean.TRUE);
         s0.U_2 error = this.secondState;
         error.setValue(null);
         // TokenLoader takes loading before error and thirdState last, unlike ValueLoader2 and
         // GpsCheckCoroutine, which take thirdState first.
         TokenLoader loader = new TokenLoader(this.game, loading, error, this.thirdState, null);
         T4.x.q(this.scope, null, null, loader, 3);
         return x4.n_2.a;
      }
      }
   }
}
