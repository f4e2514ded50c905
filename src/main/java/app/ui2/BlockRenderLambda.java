/*
 * Stores the arguments of one GameScreens.showCookResult call so that Compose can run that call
 * again as a restartable group. Each invoke with a Composer repeats the call with the stored game,
 * item, two ints, response, modifier and callback.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BlockRenderLambda implements Function2 {
   public final GameViewModel game;
   public final ItemBox item;
   public final int first;
   public final int second;
   public final ApiResponse response;
   public final Modifier modifier;
   public final Function0 callback;
   public final int changed;

   public BlockRenderLambda(GameViewModel game, ItemBox item, int first, int second, ApiResponse response, Modifier modifier, Function0 callback, int changed) {
      this.game = game;
      this.item = item;
      this.first = first;
      this.second = second;
      this.response = response;
      this.modifier = modifier;
      this.callback = callback;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // The changed argument passed to invoke is ignored. Instead, the stored changed mask, with
      // bit 0 forced on, goes through Compose's updateChangedFlags. The flags for each replay
      // therefore come from the original call.
      GameScreens.showCookResult(this.game, this.item, this.first, this.second, this.response, this.modifier, this.callback, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
      return Unit.INSTANCE;
   }
}
