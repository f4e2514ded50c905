package app.ui2;

public final class RetryLaunchAction implements K4.a_2 {
   public final int target;
   public final K4.c_2 callback;
   public final DrumRow row;
   public final Y4.d_2 scope;
   public final d0.x source;
   public final float threshold;

   public RetryLaunchAction(int target, K4.c_2 callback, DrumRow row, Y4.d_2 scope, d0.x source, float threshold) {
      this.target = target;
      this.callback = callback;
      this.row = row;
      this.scope = scope;
      this.source = source;
      this.threshold = threshold;
   }

   /**
    * If the page computed from source and threshold is already target, the row id is reported at
    * once; otherwise a RetryUpdateTask for target is launched and callback is not called.
    */
   @Override
   public final Object invoke() {
      d0.x source = this.source;
      int page = LevelUtils.pageIndexFor(source, this.threshold);
      int target = this.target;
      if (target == page) {
         this.callback.invoke(this.row.id);
      } else {
         RetryUpdateTask task = new RetryUpdateTask(source, target, null);
         T4.x.q(this.scope, null, null, task, 3);
      }

      return x4.n_2.a;
   }
}
