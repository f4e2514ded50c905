package app.ui2;

public final class MarkerCoroutine extends D4.j_2 implements K4.e_2 {
   public MarkerCoroutine(int arity, B4.d_2 completion) {
      super(arity, completion);
   }

   /**
    * The value argument is ignored, and the copy is always built with arity 2.
    */
   @Override
   public final B4.d_2 create(Object value, B4.d_2 completion) {
      return new MarkerCoroutine(2, completion);
   }

   /**
    * Runs the body at once and returns the unit value, whatever the body produced.
    */
   @Override
   public final Object invoke(Object value, Object completion) {
      MarkerCoroutine coroutine = (MarkerCoroutine) this.create(value, (B4.d_2) completion);
      x4.n_2 unit = x4.n_2.a;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      q3.a_2.W(result);
      return x4.n_2.a;
   }
}
