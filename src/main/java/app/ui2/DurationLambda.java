/*
 * Stores a double, two longs and a float so that Compose can replay a
 * GameScreens4.PercentIndicator call whenever it invokes this lambda with a Composer.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DurationLambda implements Function2 {
   public final double value;
   public final long first;
   public final long second;
   public final float third;

   public DurationLambda(double value, long first, long second, float third, int flags) {
      this.value = value;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // The changed mask is the constant 3073 on every call. Neither the changed argument of
      // invoke nor the constructor's flags affects what gets passed.
      GameScreens4.PercentIndicator(this.value, this.first, this.second, this.third, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(3073));
      return Unit.INSTANCE;
   }
}
