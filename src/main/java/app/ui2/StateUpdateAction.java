/*
 * Combines a scope, three MutableStates and a GameViewModel into a no-argument action that starts
 * one of five coroutine jobs, selected by kind. Each branch that launches a job writes its state
 * flags first, so the loading flag is already set when the job starts. The role of each state
 * slot, whether loading flag, error or result, changes from branch to branch.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class StateUpdateAction implements Function0 {
   public final int kind;
   public final CoroutineScope scope;
   public final MutableState firstState;
   public final MutableState secondState;
   public final MutableState thirdState;
   public final GameViewModel game;

   /**
    * This five-argument constructor always creates kind 1. Other kinds need the six-argument form,
    * which takes game before thirdState.
    */
   public StateUpdateAction(CoroutineScope scope, MutableState firstState, MutableState secondState, MutableState thirdState, GameViewModel game) {
      this.kind = 1;
      this.scope = scope;
      this.firstState = firstState;
      this.secondState = secondState;
      this.thirdState = thirdState;
      this.game = game;
   }

   public StateUpdateAction(CoroutineScope scope, MutableState firstState, MutableState secondState, GameViewModel game, MutableState thirdState, int kind) {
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
         // Kind 0 clears firstState to false and sets secondState to true. It then starts
         // ClearCacheJob with the game, thirdState and that second state.
         this.firstState.setValue(Boolean.FALSE);
         MutableState loading = this.secondState;
         loading.setValue(Boolean.TRUE);
         ClearCacheJob job = new ClearCacheJob(this.game, this.thirdState, loading, null);
         // launch returns immediately, so invoke does not wait. The job runs in the given scope
         // and is cancelled when that scope is cancelled.
         BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, job);
         return Unit.INSTANCE;
      }
      case 1: {
         // Kind 1 reads firstState as a String, so that state must hold a String or null or the
         // cast fails. A null value changes no state and launches nothing.
         String value = (String) this.firstState.getValue();
         if (value != null) {
            // This state must hold a non-null Boolean, because the check below unboxes it.
            MutableState loading = this.secondState;
            // Only start a new load when none is running.
            if (!(Boolean) loading.getValue()) {
               loading.setValue(Boolean.TRUE);
               MutableState result = this.thirdState;
               // The previous result is reset to null before launching, so readers see null rather
               // than the old result while SourceLoader runs.
               result.setValue(null);
               SourceLoader loader = new SourceLoader(this.game, value, result, loading, null);
               BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, loader);
            }
         }
         return Unit.INSTANCE;
      }
      case 2: {
         // Kinds 2 and higher use firstState as the loading flag and secondState as the error,
         // clearing the error before launch. Only the job class and its argument order differ
         // between them.
         MutableState loading = this.firstState;
         loading.setValue(Boolean.TRUE);
         MutableState error = this.secondState;
         error.setValue(null);
         ValueLoader2 loader = new ValueLoader2(this.game, this.thirdState, error, loading, null);
         BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, loader);
         return Unit.INSTANCE;
      }
      case 3: {
         MutableState loading = this.firstState;
         // Kind 3 sets the flag through StateHelpers.setBoolean instead of setValue, and then
         // launches GpsCheckCoroutine.
         StateHelpers.setBoolean(loading, true);
         MutableState error = this.secondState;
         error.setValue(null);
         GpsCheckCoroutine check = new GpsCheckCoroutine(this.game, this.thirdState, error, loading, null);
         BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, check);
         return Unit.INSTANCE;
      }
      default: {
         MutableState loading = this.firstState;
         loading.setValue(Boolean.TRUE);
         MutableState error = this.secondState;
         error.setValue(null);
         // Any kind other than 0 to 3 lands here. TokenLoader receives the loading flag before the
         // error and thirdState last, whereas ValueLoader2 and GpsCheckCoroutine take thirdState
         // right after the game.
         TokenLoader loader = new TokenLoader(this.game, loading, error, this.thirdState, null);
         BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, loader);
         return Unit.INSTANCE;
      }
      }
   }
}
