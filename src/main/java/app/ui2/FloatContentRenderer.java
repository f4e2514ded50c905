/*
 * Restart lambda that runs GameScreens3.drawPlaceholder again with the stored size and the given
 * Composer, building its changed flags from the constant 7 rather than from the incoming value.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class FloatContentRenderer implements Function2 {
   public final float $size;

   public FloatContentRenderer(float size, int unused) {
      this.$size = size;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      int flags = RecomposeScopeImplKt.updateChangedFlags(7);
      GameScreens3.drawPlaceholder(this.$size, composer, flags);
      return Unit.INSTANCE;
   }
}
