package app.ui2;

public final class TextStyleLambda implements K4.e_2 {
   public final float value;
   public final long duration;
   public final E0.o_2 modifier;

   /**
    * flags is not stored; invoke always passes a fixed 1.
    */
   public TextStyleLambda(float value, long duration, E0.o_2 modifier, int flags) {
      this.value = value;
      this.duration = duration;
      this.modifier = modifier;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      StampUi.drawDivider(this.value, this.duration, this.modifier, (s0.o_2) composer, s0.d_2.c0(1));
      return x4.n_2.a;
   }
}
