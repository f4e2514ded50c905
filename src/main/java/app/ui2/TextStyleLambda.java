/*
 * Stores a float, a long and a modifier so that Compose can replay a StampUi.drawDivider call
 * whenever it invokes this lambda with a Composer.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextStyleLambda implements Function2 {
   public final float value;
   public final long duration;
   public final Modifier modifier;

   public TextStyleLambda(float value, long duration, Modifier modifier, int flags) {
      this.value = value;
      this.duration = duration;
      this.modifier = modifier;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // The changed mask is always updateChangedFlags(1), and the constructor's flags argument is
      // never stored.
      StampUi.drawDivider(this.value, this.duration, this.modifier, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(1));
      return Unit.INSTANCE;
   }
}
