package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign

// The stamp pages' names for existing things.

/** IntKeyMap with any values, the raw form StampPagesScreen imports as IntKeyMap. */
typealias AnyIntKeyMap = IntKeyMap<Any?>

/** The ru/en pick under the name the stamp list calls it by. */
typealias LanguagePrefs = AppLocale

/** The dark colour set. */
val DarkPalette: Theme.ColorPalette get() = Theme.darkColors

/** One line of styled text (Theme.styledText). */
@Composable
fun LabelText(text: String, size: Number, color: Color, bold: Boolean = false, modifier: Modifier = Modifier, maxLines: Int = Int.MAX_VALUE, textAlign: TextAlign? = null) =
    Theme.styledText(text, size, color, bold, modifier, maxLines, textAlign)

/** The hint shown in place of an empty list, with its icon (GameScreens.drawItemRow). */
@Composable
fun EmptyHint(text: String, modifier: Modifier, icon: ImageVector) = GameScreens.drawItemRow(text, modifier, icon)

/** A pager arrow: a pressable box read out as [label], dimmed while not [enabled]. */
@Composable
fun PagerArrowButton(enabled: Boolean, label: String, onClick: () -> Unit, content: @Composable () -> Unit) =
    Theme.pressableBox(enabled = enabled, onClickLabel = label, onClick = onClick, content = content)
