/*
 * Restart lambda for GameScreens.drawTileButton. The constructor captures all of that call's
 * arguments plus an int of changed bits, and each invoke repeats the call with the Composer it
 * receives. The flags passed on are rebuilt from the stored bits with the lowest bit set.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class LargeContentRenderer implements Function2 {
   public final GameViewModel $screen;
   public final Portal $stage;
   public final long $timeoutMs;
   public final boolean $visible;
   public final Function0 $onCancel;
   public final Function0 $onConfirm;
   public final Function0 $onDismiss;
   public final Function0 $onFocus;
   public final Function1 $onValueChange;
   public final String $placeholder;
   /**
    * Holds the Modifier despite its name; it fills the modifier position of drawTileButton.
    */
   public final Modifier $variant;
   public final String $value;
   public final boolean $enabled;
   public final boolean $expanded;
   public final boolean $focused;
   public final boolean $hasError;
   public final boolean $this_ViewHintsOpenButton$inlined;
   public final boolean $this_ViewHintsSpreadButton$inlined;
   public final String $caption;
   public final int $this_Toggle$inlined;

   /**
    * Several parameters land in fields with other names: modifier in $variant, openButton and
    * spreadButton in the $this_ViewHints fields and changed in $this_Toggle$inlined. When editing,
    * follow the constructor order rather than the names.
    */
   public LargeContentRenderer(GameViewModel screen, Portal stage, long timeoutMs, boolean enabled, boolean hasError, boolean expanded, boolean openButton, boolean focused, String value, Modifier modifier, String placeholder, boolean spreadButton, String caption, boolean visible, Function1 onValueChange, Function0 onConfirm, Function0 onDismiss, Function0 onCancel, Function0 onFocus, int changed) {
      this.$screen = screen;
      this.$stage = stage;
      this.$timeoutMs = timeoutMs;
      this.$enabled = enabled;
      this.$hasError = hasError;
      this.$expanded = expanded;
      this.$this_ViewHintsOpenButton$inlined = openButton;
      this.$focused = focused;
      this.$value = value;
      this.$variant = modifier;
      this.$placeholder = placeholder;
      this.$this_ViewHintsSpreadButton$inlined = spreadButton;
      this.$caption = caption;
      this.$visible = visible;
      this.$onValueChange = onValueChange;
      this.$onConfirm = onConfirm;
      this.$onDismiss = onDismiss;
      this.$onCancel = onCancel;
      this.$onFocus = onFocus;
      this.$this_Toggle$inlined = changed;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      // Example: stored bits 4 become 5 before updateChangedFlags; an odd value keeps its bits
      // unchanged.
      int flags = RecomposeScopeImplKt.updateChangedFlags(this.$this_Toggle$inlined | 1);
      // The order must match drawTileButton exactly; five booleans in a row and four trailing
      // Function0 callbacks mean a swap would still compile.
      GameScreens.drawTileButton(this.$screen, this.$stage, this.$timeoutMs, this.$enabled, this.$hasError, this.$expanded, this.$this_ViewHintsOpenButton$inlined, this.$focused, this.$value, this.$variant, this.$placeholder, this.$this_ViewHintsSpreadButton$inlined, this.$caption, this.$visible, this.$onValueChange, this.$onConfirm, this.$onDismiss, this.$onCancel, this.$onFocus, composer, flags);
      return Unit.INSTANCE;
   }
}
