/*
 * Composable content that draws one line of text at size 12 with padding. Its color depends on
 * whether a stored index equals the smaller of two other stored ints. When the incoming changed
 * bits show nothing changed and the composer allows skipping, it skips the group and draws
 * nothing.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class LoadingIndicatorContent implements Function2 {
   public final long $color;
   public final String $text;
   public final int $this_loadingIndicator$inlined;
   public final int $this_loadingText;
   public final int $this_loadingText$inlined;

   public LoadingIndicatorContent(int indicator, int first, int second, long color, String text) {
      this.$this_loadingIndicator$inlined = indicator;
      this.$this_loadingText$inlined = first;
      this.$this_loadingText = second;
      this.$color = color;
      this.$text = text;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      // Skip when nothing changed and the composer allows skipping.
      if ((((Number)changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         // Example: indicator 2 with first 5 and second 2 gives lowest 2, so the stored color is
         // used; indicator 3 would fall back to the theme's secondary text color.
         int lowest = Math.min(this.$this_loadingText$inlined, this.$this_loadingText);
         long color;
         if (this.$this_loadingIndicator$inlined == lowest) {
            color = this.$color;
         } else {
            color = ThemeColors.currentTheme().textSecondary;
         }

         Modifier modifier = androidx.compose.foundation.layout.a_2.j(Modifier.Companion, 8, 6);
         Integer textSize = 12;
         Theme.styledText(this.$text, textSize, color, true, modifier, 1, null, 0.0F, false, composer, 224304, 448);
      }

      return Unit.INSTANCE;
   }
}
