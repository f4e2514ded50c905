package app.ui2;

import java.util.List;

public final class SpinnerRefreshAction implements K4.a_2 {
   public final K4.c_2 callback;
   public final Y4.d_2 scope;
   public final s0.U_2 first;
   public final s0.U_2 second;
   public final W.c_2 animA;
   public final W.c_2 animB;
   public final K4.a_2 action;
   public final List items;
   public final float threshold;
   public final W.U_2 spec;
   public final s0.Z_2 index;

   /**
    * Parameter order differs from field order: threshold and action come first and index comes
    * last.
    */
   public SpinnerRefreshAction(float threshold, K4.a_2 action, K4.c_2 callback, W.c_2 animA, W.c_2 animB, W.U_2 spec, Y4.d_2 scope, List items, s0.U_2 first, s0.U_2 second, s0.Z_2 index) {
      this.callback = callback;
      this.scope = scope;
      this.first = first;
      this.second = second;
      this.animA = animA;
      this.animB = animB;
      this.action = action;
      this.items = items;
      this.threshold = threshold;
      this.spec = spec;
      this.index = index;
   }

   @Override
   public final Object invoke() {
      // Delegates to ConstrainedPanel.dismiss with every captured value and a final 0.0F.
      ConstrainedPanel.dismiss(this.callback, this.scope, this.first, this.second, this.animA, this.animB, this.action, this.items, this.threshold, this.spec, this.index, 0.0F);
      return x4.n_2.a;
   }
}
