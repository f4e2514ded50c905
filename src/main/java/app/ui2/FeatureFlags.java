/*
 * Two flags computed lazily from ConfigProvider 6 and 7; each Lazy runs its provider on the first
 * read and returns the cached value afterwards.
 */
package app.ui2;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class FeatureFlags {
   public static final Lazy reduceMotionFlag;
   public static final Lazy tabletFlag;

   static {
      tabletFlag = LazyKt.lazy(new ConfigProvider(6));
      reduceMotionFlag = LazyKt.lazy(new ConfigProvider(7));
   }

   public static boolean isTablet() {
      return ((Boolean)tabletFlag.getValue()).booleanValue();
   }
}
