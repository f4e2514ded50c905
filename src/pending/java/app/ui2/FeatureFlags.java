package app.ui2;

import kotlin.Lazy;

public abstract class FeatureFlags {
   public static final Lazy reduceMotionFlag;
   public static final Lazy tabletFlag;

   static {
      tabletFlag = l5.l_2.F(new ConfigProvider(6));
      reduceMotionFlag = l5.l_2.F(new ConfigProvider(7));
   }

   /**
    * Expects the tablet flag's value to be a non-null Boolean.
    */
   public static boolean isTablet() {
      return ((Boolean)tabletFlag.getValue()).booleanValue();
   }
}
