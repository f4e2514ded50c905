package app.ui2;

/**
 * Static shared state. Scroll offsets start at 0 and selectedKey starts at null.
 */
public abstract class SharedStates {
   public static final s0.Y_2 scrollX;
   public static final s0.Y_2 scrollY;
   public static final s0.c0_2 selectedKey;

   static {
      scrollX = s0.d_2.L(0.0F);
      scrollY = s0.d_2.L(0.0F);
      selectedKey = s0.d_2.O((Object)null, s0.O_2.R);
   }
}
