/*
 * Returns composable content lambdas for the inventory screen: a chip that shows the new-insert
 * count and scrolls to the next new insert, a put-away toolbar action, and an item details panel.
 * Each lambda remembers its click or change handler, keyed on the inputs the handler was built
 * from, so recompositions reuse the handler until one of those inputs changes. The MutableState
 * and MutableIntState objects are passed by reference into the handlers.
 */
package app.ui2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateMap

object InventoryComposables {
  // Button that scrolls the list to the next newly arrived insert.
  @Suppress("UNCHECKED_CAST")
  fun newInsertButton(
    counter: MutableIntState,
    items: List<*>,
    newItems: List<*>,
    listState: LazyListState,
    positions: HashMap<*, *>,
    scope: CoroutineScope,
    firstState: MutableState<*>,
    secondState: MutableState<*>,
  ): @Composable AnimatedVisibilityScope.() -> Unit =
    {
      val label =
        UiStrings.newInsertsCount(counter.intValue) + ". " +
          LocalizedText.localize(
            "\u041f\u0440\u043e\u043a\u0440\u0443\u0442\u0438\u0442 \u043a \u0441\u043b\u0435\u0434\u0443\u044e\u0449\u0435\u043c\u0443 \u043d\u043e\u0432\u043e\u043c\u0443 \u0432\u043a\u043b\u0430\u0434\u044b\u0448\u0443",
            "Scrolls to the next new insert",
          )
      val onClick =
        remember(items, newItems, listState, positions, scope) {
          // Rebuilt only when items, newItems, listState, positions or scope change; the two
          // MutableState objects are captured as they were at that build.
          ScrollToNewInsert(items, newItems, listState, positions, scope, firstState, secondState)
        }
      ChipButton(
        label = label,
        onClick = onClick,
        content = NewInsertCounter(3, counter) as @Composable () -> Unit,
      )
    }

  // Toolbar action that puts the selected items away; names the target when only one is selected.
  fun putAwayButton(
    onDone: () -> Unit,
    selected: ArrayList<ItemBox>,
    targets: ArrayList<*>,
    firstState: MutableState<*>,
    secondState: MutableState<*>,
    counter: MutableIntState,
    model: InventoryModel,
    section: InventorySection,
  ): @Composable (Modifier) -> Unit =
    { m ->
      val icon = putAwayIcon()
      val label = UiStrings.putAwayLabel()
      val color = ThemeColors.currentTheme().accent
      val enabled = selected.isNotEmpty()
      val description =
        if (selected.size == 1) {
          // This branch runs only with exactly one selection, so index 0 is the whole selection
          // and its title names the target.
          val title = selected[0].title
          // Localized.text takes two language variants, and each one embeds the title in its own
          // quotation marks.
          LocalizedText.localize(
            "\u0423\u0431\u0440\u0430\u0442\u044c \u0432 \u00ab$title\u00bb",
            "Put in \u201c$title\u201d",
          )
        } else {
          // With zero or several items selected, the description falls back to the plain label;
          // with zero, the action is also disabled.
          UiStrings.putAwayLabel()
        }
      val onClick =
        remember(selected, targets, onDone, model, section) {
          // Rebuilt when the selection, targets, onDone, model or section change; the states and
          // the counter are passed in but are not keys.
          PutAwayClick(onDone, selected, targets, firstState, secondState, counter, model, section)
        }
      ToolbarAction(icon, label, color, enabled = enabled, description = description, modifier = m, onClick = onClick)
    }

  /**
   * ItemRef wraps item.id again on each recomposition, while onDismiss is remembered without keys
   * and is built once for as long as this content stays composed.
   */
  fun itemDetails(
    model: InventoryModel,
    items: List<*>,
    item: ItemBox,
    firstField: SnapshotStateMap<Any?, Any?>,
    secondField: SnapshotStateMap<Any?, Any?>,
    firstState: MutableState<*>,
    secondState: MutableState<*>,
    thirdState: MutableState<*>,
  ): @Composable AnimatedVisibilityScope.() -> Unit =
    {
      val ref = ItemRef(item.id)
      val onChange =
        remember(item, model) {
          // Rebuilt when item or model changes, so the handler always refers to the item being
          // shown.
          ItemDetailsChange(secondField, item, firstField, model, firstState, secondState, thirdState, 1)
        }
      val onDismiss = remember { ItemDetailsDismiss(secondField, 3) }
      ItemDetails(model, items, ref, firstField, onChange, onDismiss)
    }
}
