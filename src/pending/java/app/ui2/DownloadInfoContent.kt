/*
 * Wires an item editor whose edits update a text buffer and save the selected item through the
 * view model, and renders a one-line info label with an icon. SaveOnTextChange is the edit
 * callback, and ItemEditorContent remembers it so recompositions reuse one instance.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/* ============================ Tiny Compose wrappers ============================ */

private class SaveOnTextChange(
    private val id: String,
    private val vm: GameViewModel,
    private val getSel: () -> ItemBox?,
    private val buf: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(newText: String) {
        // The buffer is set before the selection check, so it changes even when getSel returns
        // null and nothing is saved.
        buf.value = newText
        getSel()?.let { sel ->
            val e = sel.copy(content = mapOf("en" to LocalizedString(newText, null)))
            vm.onEvent(GameEvent.SaveEditedItem(id, e))
        }
    }
}

@Composable
fun ItemEditorContent(
    vm: GameViewModel,
    index: Int,
    mapId: String,
    getSelected: () -> ItemBox?,
    text: MutableState<String>,
) {
    val label = Messages.labelForIndex(index)
    val lines = listOf(mapId)
    // The callback is rebuilt only when getSelected, vm, mapId or index changes.
    val onTextChange = remember(getSelected, vm, mapId, index) {
        SaveOnTextChange(mapId, vm, getSelected, text)
    }
    ItemEditor(vm, label, lines, index, onTextChange = onTextChange)
}

@Composable
fun DownloadInfoContent(
    position: Int,
    selectedInventory: List<*>,
    mapId: String,
    vm: GameViewModel,
    selected: ItemBox?,
) {
    Row(
        modifier = Modifier.heightIn(min = 44.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        val infoText = Messages.getSelectedLabel(position, selectedInventory.size, resolveText(mapId, vm, selected))
        // The text has weight 1 without fill, so it shrinks to fit on one line and the icon keeps
        // its place.
        Theme.styledText(
            text = infoText,
            size = 11,
            modifier = Modifier.weight(1f, fill = false),
            color = ThemeColors.currentTheme().brown,
            bold = true,
            maxLines = 1
        )
        Theme.icon(
            Icons.Outlined.Info,
            ThemeColors.currentTheme().primary,
            15
        )
    }
}
