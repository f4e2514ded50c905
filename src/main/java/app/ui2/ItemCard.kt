/*
 * Draws one item card as a column: first a pressable row that carries a rename click, then, for
 * cooker items, a line summarizing what was cooked, and last a header row. The header's click goes
 * to a SelectionAction built from the item and the shared selected state, and its long click runs
 * onRename. Remembered action objects are rebuilt only when their key changes: the rename click
 * never, the selection when recipe changes, and the long click when onRename changes.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun ItemCard(
    recipe: ItemBox,
    index: Int,
    badge: Int?,
    editable: Boolean,
    extras: LinkedHashMap<String, String>,
    viewModel: GameViewModel,
    onRename: () -> Unit,
    renameState: MutableIntState,
    modifier: Modifier,
    rowIndex: Int,
    selected: MutableState<Int>,
) {
    Column(verticalArrangement = Arrangement.spacedBy(18.dp)) {
        // The two branches differ only in the constants passed to RenameStateAction and
        // ItemCardRowContent, and in the cooked-history block that only cooker items get.
        if (recipe.isCooker()) {
            val description =
                Messages.recipeTitle(recipe, index, badge) + ". " +
                    LocalizedText.localize("Нажми, чтобы переименовать", "Press to rename")
            val renameClick = remember { RenameStateAction(renameState, 19) }
            Theme.pressableBox(
                onClickLabel = description,
                onClick = renameClick,
                content = {
                    ItemCardRowContent(recipe, index, badge, modifier, rowIndex, viewModel, 0)
                },
            )
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                val historyText = recipe.history
                if (historyText != null) {
                    val counts = historyText.counts
                    // At most five count entries are shown, each formatted by EntryLabel(24). With
                    // seven entries, the text is the first five followed by ", …".
                    val namesText = counts.entries.take(5).joinToString(", ", transform = EntryLabel(24))
                    val overflowSuffix = if (counts.size > 5) ", …" else ""
                    val prefix = LocalizedText.localize("НАВАРИЛОСЬ: ", "COOKED: ")
                    // cookedAt is read as seconds and multiplied by 1000 to give milliseconds for
                    // Date. It is then formatted as day and short month in English or Russian.
                    // With no cookedAt, the suffix is empty.
                    val timestamp = historyText.cookedAt?.let { value ->
                        val locale = if (AppLocale.isEnglish()) "en" else "ru"
                        val pattern = "d MMM"
                        val formatter = SimpleDateFormat(pattern, Locale(locale))
                        val date = Date((value.toDouble() * 1000).toLong())
                        " · " + formatter.format(date)
                    } ?: ""
                    Theme.BodyText(
                        text = prefix + (namesText + overflowSuffix) + timestamp,
                        fontSize = 11,
                        color = ThemeColors.pickByTheme(Color(0xFFF3DF8C), Color(0xFF7A5900)),
                        multipleLines = true,
                    )
                } else {
                    Theme.BodyText(
                        text = LocalizedText.localize("Пока ничего не наварилось.", "Nothing has cooked yet."),
                        fontSize = 11,
                        color = ThemeColors.currentTheme().textSecondary,
                    )
                }
            }
        } else {
            val description =
                Messages.recipeTitle(recipe, index, badge) + ". " +
                    LocalizedText.localize("Нажми, чтобы переименовать", "Press to rename")
            val renameClick = remember { RenameStateAction(renameState, 20) }
            Theme.pressableBox(
                onClickLabel = description,
                onClick = renameClick,
                content = {
                    ItemCardRowContent(recipe, index, badge, modifier, rowIndex, viewModel, 1)
                },
            )
        }
        val label = Messages.slotLabel(index, badge)
        val hue = ThemeColors.currentTheme().accent
        // hasEffects only reports whether extras has any entry; the entries themselves are not
        // read here.
        val hasEffects = extras.isNotEmpty()
        // comboDisabled is true only for a non-editable card while pendingCombos returns a
        // non-empty result.
        val comboDisabled = !editable && GameScreens.pendingCombos(viewModel).isNotEmpty()
        val selections = remember(recipe) { SelectionAction(recipe, selected, 3) }
        val renameAction = remember(onRename) { CallbackAction(17, onRename) }
        GameScreens.ItemHeader(
            label = label,
            showCombo = editable,
            hue = hue,
            hasEffects = hasEffects,
            comboDisabled = comboDisabled,
            onClick = selections,
            onLongClick = renameAction,
        )
    }
}
