/*
 * Stores the arguments of one Theme.pressableBox call: enabled and active flags, a modifier, a
 * label, a click callback and a content lambda. Compose replays that call when it invokes this
 * object with a Composer.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingsInvoker implements Function2 {
   public final boolean enabled;
   public final Modifier settings;
   public final String label;
   public final boolean active;
   public final Function0 callback;
   public final Function2 content;
   /**
    * In this class, widthPx serves only as the changed mask. heightPx is passed unchanged as the
    * last int argument of pressableBox. Neither value is used as a pixel size here.
    */
   public final int widthPx;
   public final int heightPx;

   public SettingsInvoker(boolean enabled, Modifier settings, String label, boolean active, Function0 callback, Function2 content, int widthPx, int heightPx) {
      this.enabled = enabled;
      this.settings = settings;
      this.label = label;
      this.active = active;
      this.callback = callback;
      this.content = content;
      this.widthPx = widthPx;
      this.heightPx = heightPx;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // The changed argument of invoke is ignored; widthPx, with bit 0 forced on, is what goes
      // through updateChangedFlags.
      Theme.pressableBox(this.enabled, this.settings, this.label, this.active, this.callback, this.content, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.widthPx | 1), this.heightPx);
      return Unit.INSTANCE;
   }
}
