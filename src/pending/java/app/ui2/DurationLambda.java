package app.ui2;

public final class DurationLambda implements K4.e_2 {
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

   /**
    * The changed argument and the constructor's flags are ignored; a fixed 3073 is always passed.
    */
   @Override
   public final Object invoke(Object composer, Object changed) {
      GameScreens4.PercentIndicator(this.value, this.first, this.second, this.third, (s0.o_2) composer, s0.d_2.c0(3073));
      return x4.n_2.a;
   }
}
