/*
 * Restart lambda for GameScreens.OpenProfileButton. It keeps that call's arguments plus two int
 * flag words, and each invoke repeats the call with the stored values and the Composer it
 * receives. The changed flags are rebuilt from the stored $this_ViewHintsOpenButton value with its
 * lowest bit set, and $$dirty is passed as the final argument.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ConfigurableContent implements Function2 {
   public final int $$dirty;
   public final GameViewModel $screen;
   public final Integer $value;
   public final String $variant;
   public final String $label;
   public final int $spans;
   public final long $timeoutMs;
   public final int $this_ViewHintsOpenButton;
   public final int $this_ViewHintsSpreadButton$inlined;
   /**
    * Every id, 0 or any other value, leads to the same OpenProfileButton call.
    */
   public final int id;

   /**
    * The parameter named changed is stored in $this_ViewHintsOpenButton and spreadButton in
    * $this_ViewHintsSpreadButton$inlined; keep this mapping in mind when adding arguments.
    */
   public ConfigurableContent(GameViewModel screen, Integer value, String variant, String label, int spans, long timeoutMs, int spreadButton, int changed, int dirty, int id) {
      this.id = id;
      this.$screen = screen;
      this.$value = value;
      this.$variant = variant;
      this.$label = label;
      this.$spans = spans;
      this.$timeoutMs = timeoutMs;
      this.$this_ViewHintsSpreadButton$inlined = spreadButton;
      this.$this_ViewHintsOpenButton = changed;
      this.$$dirty = dirty;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      switch(this.id) {
      case 0:
         Composer composer0 = (Composer)composerArg;
         ((Number)changedArg).intValue();
         // Setting bit 1 before updateChangedFlags turns a stored 6 into 7, and leaves an odd
         // value such as 7 as it is.
         int flags0 = RecomposeScopeImplKt.updateChangedFlags(this.$this_ViewHintsOpenButton | 1);
         GameScreens.OpenProfileButton(this.$screen, this.$value, this.$variant, this.$label, this.$spans, this.$timeoutMs, this.$this_ViewHintsSpreadButton$inlined, composer0, flags0, this.$$dirty);
         return Unit.INSTANCE;
      default:
         Composer composer = (Composer)composerArg;
         ((Number)changedArg).intValue();
         int flags = RecomposeScopeImplKt.updateChangedFlags(this.$this_ViewHintsOpenButton | 1);
         GameScreens.OpenProfileButton(this.$screen, this.$value, this.$variant, this.$label, this.$spans, this.$timeoutMs, this.$this_ViewHintsSpreadButton$inlined, composer, flags, this.$$dirty);
         return Unit.INSTANCE;
      }
   }
}
