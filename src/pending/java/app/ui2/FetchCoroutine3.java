package app.ui2;

public final class FetchCoroutine3 extends D4.j_2 implements K4.c_2 {
   public final s.j0_2 holder;

   public FetchCoroutine3(s.j0_2 holder, B4.d_2 completion) {
      super(1, completion);
      this.holder = holder;
   }

   /**
    * Each call builds a fresh coroutine on the same holder, so invoke never runs the body on this
    * instance.
    */
   @Override
   public final B4.d_2 create(B4.d_2 completion) {
      return new FetchCoroutine3(this.holder, completion);
   }

   @Override
   public final Object invoke(Object completion) {
      return ((FetchCoroutine3) this.create((B4.d_2) completion)).invokeSuspend(x4.n_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      q3.a_2.W(result);
      ApiClient apiClient = ApiClient.INSTANCE;
      return ApiClient.fetchFor(this.holder);
   }
}
