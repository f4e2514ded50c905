package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Redraws GameScreens3.drawPlaceholder at the captured size. The second constructor argument is
 * not stored.
 */
public final class FloatContentRenderer implements Function2 {
   public final float $size;

   public FloatContentRenderer(float size, int unused) {
      this.$size = size;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      s0.o_2 composer = (s0.o_2)composerArg;
      ((Number)changedArg).intValue();
      int flags = s0.d_2.c0(7);
      GameScreens3.drawPlaceholder(this.$size, composer, flags);
      return Unit.INSTANCE;
   }
}
