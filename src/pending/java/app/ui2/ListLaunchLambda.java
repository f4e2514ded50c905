package app.ui2;

import java.util.ArrayList;

public final class ListLaunchLambda implements K4.e_2 {
   public final ArrayList list;
   public final long duration;
   public final Integer first;
   public final int count;
   public final Integer second;
   public final Integer third;
   public final K4.c_2 callback;
   public final K4.c_2 onDone;

   /**
    * The flags argument is accepted but not stored.
    */
   public ListLaunchLambda(ArrayList list, long duration, Integer first, int count, Integer second, Integer third, K4.c_2 callback, K4.c_2 onDone, int flags) {
      this.list = list;
      this.duration = duration;
      this.first = first;
      this.count = count;
      this.second = second;
      this.third = third;
      this.callback = callback;
      this.onDone = onDone;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // Redraws LinkPanel with the captured values; the changed argument of invoke is ignored and
      // a fixed 1 is passed in its place.
      LevelUtils.LinkPanel(this.list, this.duration, this.first, this.count, this.second, this.third, this.callback, this.onDone, (s0.o_2) composer, s0.d_2.c0(1));
      return x4.n_2.a;
   }
}
