/*
 * Stores the arguments of one of two Theme composables and replays the call when Compose invokes
 * it with a Composer. Which constructor was used fixes kind: kind 0 selects Theme.chip and kind 1
 * selects Theme.styledText. The fields first and second hold the argument types that differ
 * between the two calls, and invoke casts them back. Both paths run the stored flags, with bit 0
 * forced on, through updateChangedFlags and pass extra unchanged.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TextFieldLambda implements Function2 {
   /**
    * Only the constructors write kind, so it is always 0 or 1, and the default branch handles 1.
    */
   public final int kind;
   public final String text;
   public final long duration;
   public final boolean enabled;
   public final boolean active;
   public final Modifier modifier;
   public final float scale;
   public final int style;
   /**
    * These fields are typed as Object so they can hold either constructor's argument. first holds
    * an ImageVector or a Number, and second holds a Function0 or a TextAlign.
    */
   public final Object first;
   public final Object second;
   public final int flags;
   public final int extra;

   /**
    * For kind 0, first must be an ImageVector and second a Function0, because invoke casts them that way
    * for Theme.chip.
    */
   public TextFieldLambda(String text, long duration, boolean enabled, boolean active, Modifier modifier, float scale, int style, ImageVector first, Function0 second, int flags, int extra) {
      this.kind = 0;
      this.text = text;
      this.duration = duration;
      this.enabled = enabled;
      this.active = active;
      this.modifier = modifier;
      this.scale = scale;
      this.style = style;
      this.first = first;
      this.second = second;
      this.flags = flags;
      this.extra = extra;
   }

   /**
    * For kind 1, first must be a Number and second a TextAlign, because invoke casts them that way
    * for Theme.styledText. The parameter order also differs from the kind 0 constructor.
    */
   public TextFieldLambda(String text, Number first, long duration, boolean enabled, Modifier modifier, int style, androidx.compose.ui.text.style.TextAlign second, float scale, boolean active, int flags, int extra) {
      this.kind = 1;
      this.text = text;
      this.first = first;
      this.duration = duration;
      this.enabled = enabled;
      this.modifier = modifier;
      this.style = style;
      this.second = second;
      this.scale = scale;
      this.active = active;
      this.flags = flags;
      this.extra = extra;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // In both branches the changed argument of invoke is ignored, and only the stored flags
      // decide the changed mask.
      switch (this.kind) {
      case 0:
         Theme.chip(this.text, this.duration, this.enabled, this.active, this.modifier, this.scale, this.style, (ImageVector) this.first, (Function0) this.second, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.extra);
         return Unit.INSTANCE;
      default:
         Theme.styledText(this.text, (Number) this.first, this.duration, this.enabled, this.modifier, this.style, (androidx.compose.ui.text.style.TextAlign) this.second, this.scale, this.active, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.extra);
         return Unit.INSTANCE;
      }
   }
}
