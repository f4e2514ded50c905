package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ActionDispatcher3 implements Function2 {
   public final E0.o_2 ActionDispatcher3$ar$classInfo;
   public final int id;

   public ActionDispatcher3(E0.o_2 modifier, int unused, int id) {
      this.id = id;
      this.ActionDispatcher3$ar$classInfo = modifier;
   }

   /**
    * The changed value is unboxed but not used. The flags come only from the constant passed to
    * s0.d_2.c0.
    */
   public final Object invoke(Object composerArg, Object changedArg) {
      switch(this.id) {
      case 0:
         s0.o_2 composer0 = (s0.o_2)composerArg;
         ((Number)changedArg).intValue();
         int flags0 = s0.d_2.c0(1);
         GameScreens3.renderLoadingStars(ActionDispatcher3$ar$classInfo, composer0, flags0);
         return Unit.INSTANCE;
      case 1:
         s0.o_2 composer1 = (s0.o_2)composerArg;
         ((Number)changedArg).intValue();
         int flags1 = s0.d_2.c0(7);
         GameScreens.drawBanner(ActionDispatcher3$ar$classInfo, composer1, flags1);
         return Unit.INSTANCE;
      // Id 2 and every id above it show the map type selector.
      case 2:
         s0.o_2 composer2 = (s0.o_2)composerArg;
         ((Number)changedArg).intValue();
         int flags2 = s0.d_2.c0(1);
         GameScreens4.showMapTypeSelector(ActionDispatcher3$ar$classInfo, composer2, flags2);
         return Unit.INSTANCE;
      default:
         s0.o_2 composer = (s0.o_2)composerArg;
         ((Number)changedArg).intValue();
         int flags = s0.d_2.c0(1);
         GameScreens4.showMapTypeSelector(ActionDispatcher3$ar$classInfo, composer, flags);
         return Unit.INSTANCE;
      }
   }
}
