/*
 * Renders a field's string in one of many forms chosen by kind: a bordered use label, images at
 * several sizes, a color stripe or dot, attribution, or plain text. The string may be null. Only
 * the color-stripe branch checks for that; every other branch hands the string on unchanged.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

class FieldTextContent(private val text: String?, private val kind: Int) {

   // Each kind renders the text, image or color given by the string.
   @Composable
   operator fun invoke() {
      // Kinds 0 to 11 have branches. Any other value shows the string as one secondary line with
      // letter spacing 3.
      when (kind) {
         // The label has a minimum height of 44 dp and wraps the text in localized quotes. The
         // text "Key" reads USE “Key” in English, on one line.
         0 -> Box(Modifier.heightIn(min = 44.dp), contentAlignment = Alignment.Center) {
            Theme.styledText(
               LocalizedText.localize("ВЗЯТЬ «", "USE \u201c") + text + LocalizedText.localize("»", "\u201d"),
               12,
               ThemeColors.currentTheme().accent,
               true,
               Modifier.border(1.dp, ThemeColors.currentTheme().accent.copy(alpha = 0.6f), RectangleShape)
                  .padding(horizontal = 12.dp, vertical = 8.dp),
               1,
            )
         }
         1 -> GameScreens2.image(text, Modifier.fillMaxSize())
         // Full width, with height clamped between 220 and 420 dp, over an accent background at 6%
         // alpha.
         2 -> GameScreens2.framedImage(
            text,
            Modifier.fillMaxWidth()
               .heightIn(220.dp, 420.dp)
               .background(ThemeColors.currentTheme().accent.copy(alpha = 0.06f), RectangleShape),
         )
         // Kinds 3 to 5 share one full-width image. The ratio 1.3333334 is about 4/3, so a 300 dp
         // width gives 225 dp height.
         3, 4, 5 -> GameScreens2.image(text, Modifier.fillMaxWidth().aspectRatio(1.3333334f))
         // A null string uses the theme's accentFallback instead of a color from
         // Theme.accentColor.
         6 -> GameScreens2.colorStripe(
            if (text != null) Theme.accentColor(text) else ThemeColors.currentTheme().accentFallback,
         )
         7 -> Theme.styledText(
            text,
            12,
            ThemeColors.currentTheme().text,
            modifier = Modifier.padding(vertical = 6.dp),
            maxLines = 3,
         )
         // Kind 8 passes the prefix and name separately to attribution, while kind 9 joins them
         // into one secondary text line.
         8 -> GameOverlay0.attribution(LocalizedText.localize("Предложил", "Suggested by") + " ", text)
         9 -> Theme.styledText(
            LocalizedText.localize("Предложил", "Suggested by") + " " + text,
            12,
            ThemeColors.currentTheme().textSecondary,
         )
         // Kinds 10 and 11 draw the same dot, colored by Theme.accentColor of the string.
         10, 11 -> GameScreens4.colorDot(Theme.accentColor(text))
         else -> Theme.styledText(
            text,
            12,
            ThemeColors.currentTheme().textSecondary,
            modifier = Modifier.padding(horizontal = 10.dp),
            maxLines = 1,
            letterSpacing = 3f,
         )
      }
   }
}
