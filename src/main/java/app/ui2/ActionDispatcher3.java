/*
 * Composable restart callback that redraws one of several screens for a stored Modifier, with the
 * id given at construction choosing which one. invoke casts its first argument to the Composer,
 * builds new changed flags from a fixed constant for that case through updateChangedFlags, calls
 * the chosen GameScreens function and returns Unit.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

/**
 * Implements Function2 over a Composer and a boxed changed int, which is the shape Compose expects
 * for a restartable content lambda.
 */
public final class ActionDispatcher3 implements Function2 {
   /**
    * Passed without change to whichever screen function the id selects.
    */
   public final Modifier ActionDispatcher3$ar$classInfo;
   /**
    * Selects the screen: 0 draws the loading stars, 1 the banner, and 2 or any other value the map
    * type selector.
    */
   public final int id;

   /**
    * The middle int is not stored; only the modifier and the id are kept.
    */
   public ActionDispatcher3(Modifier modifier, int unused, int id) {
      this.id = id;
      this.ActionDispatcher3$ar$classInfo = modifier;
   }

   /**
    * The changed value is unboxed but not used. The flags come only from the constant passed to
    * updateChangedFlags.
    */
   public final Object invoke(Object composerArg, Object changedArg) {
      switch(this.id) {
      case 0:
         Composer composer0 = (Composer)composerArg;
         ((Number)changedArg).intValue();
         int flags0 = RecomposeScopeImplKt.updateChangedFlags(1);
         GameScreens3.renderLoadingStars(ActionDispatcher3$ar$classInfo, composer0, flags0);
         return Unit.INSTANCE;
      case 1:
         Composer composer1 = (Composer)composerArg;
         ((Number)changedArg).intValue();
         int flags1 = RecomposeScopeImplKt.updateChangedFlags(7);
         GameScreens.drawBanner(ActionDispatcher3$ar$classInfo, composer1, flags1);
         return Unit.INSTANCE;
      case 2:
         Composer composer2 = (Composer)composerArg;
         ((Number)changedArg).intValue();
         int flags2 = RecomposeScopeImplKt.updateChangedFlags(1);
         GameScreens4.showMapTypeSelector(ActionDispatcher3$ar$classInfo, composer2, flags2);
         return Unit.INSTANCE;
      default:
         Composer composer = (Composer)composerArg;
         ((Number)changedArg).intValue();
         int flags = RecomposeScopeImplKt.updateChangedFlags(1);
         GameScreens4.showMapTypeSelector(ActionDispatcher3$ar$classInfo, composer, flags);
         return Unit.INSTANCE;
      }
   }
}
