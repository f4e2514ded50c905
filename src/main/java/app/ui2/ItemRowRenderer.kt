/*
 * Renders one lazy-list row in either item mode or key mode, fixed by the secondary constructor
 * that built the renderer. The private constructor keeps the per-mode callback, group and extra
 * data in untyped fields, and invoke casts them back by mode, so each mode only works with the
 * argument types its constructor takes. Each row gets a pick action from
 * GameScreens3.withPickAction and a pressable box whose click runs the select or toggle callback.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Lazy-list row content: mode 0 renders an item row, mode 1 a key row.
 */
class ItemRowRenderer private constructor(
    private val mode: Int,
    private val names: List<*>,
    private val viewModel: GameViewModel,
    private val onPick: (String) -> Unit,
    private val counts: Map<String, Int>,
    private val onSelect: Function<Unit>,
    private val group: Any,
    private val showFacing: Boolean,
    private val extra: Any,
) {

    /** Item rows (mode 0). */
    constructor(
        names: List<String>,
        onPick: (String) -> Unit,
        counts: Map<String, Int>,
        onSelect: (String) -> Unit,
        group: ItemGroup,
        viewModel: GameViewModel,
        showFacing: Boolean,
        levels: Map<*, *>,
    ) : this(0, names, viewModel, onPick, counts, onSelect, group, showFacing, levels)

    /** Key rows (mode 1). */
    constructor(
        keys: List<KeyInfo>,
        viewModel: GameViewModel,
        onPick: (String) -> Unit,
        onToggle: (String, List<*>) -> Unit,
        selectedKeys: List<*>,
        portal: Portal,
        showFacing: Boolean,
        counts: Map<String, Int>,
    ) : this(1, keys, viewModel, onPick, counts, onToggle, portal, showFacing, selectedKeys)

    /**
     * Called once per visible index, which must lie within names; the casts below hold only
     * because mode and the stored values come from the same constructor.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        if (mode == 0) {
            val name = names[index] as String
            val info = ItemInfo(name)
            // Example: with a required level of 5, no player and limitByLevel set, the player
            // counts as level 1, so the row is locked.
            val requiredLevel = info.requiredLevel
            // Locked when the group limits by level and the item needs more than the player's level.
            val locked = requiredLevel != null &&
                (group as ItemGroup).limitByLevel &&
                requiredLevel.toInt() > (viewModel.getPlayer()?.level ?: 1)
            // Keyed on the callback and the name, so the wrapper lambda is rebuilt only when
            // either of them changes.
            val pick = remember(onPick, name) { { onPick(name) } }
            val modifier = GameScreens3.withPickAction(Modifier, name, null, pick)
            // A name missing from counts is summarised with a count of 0.
            val label = Messages.itemSummary(info, counts[name] ?: 0, locked)
            val onSelectItem = onSelect as (String) -> Unit
            val select = remember(onSelectItem, name) { { onSelectItem(name) } }
            val levels = extra as Map<*, *>
            Theme.pressableBox(modifier = modifier, onClickLabel = label, onClick = select) {
                ItemRowContent(info, counts, name, locked, showFacing, levels)
            }
        } else {
            val key = names[index] as KeyInfo
            // For a portal id "p7" this gives "key:p7", and the same id feeds the pick, the toggle
            // and the sheet content.
            val keyId = "key:" + key.portalId
            val scoped = ActionHelper.withGameScope(key.portalId, viewModel)
            val pick = remember(onPick, keyId) { { onPick(keyId) } }
            val modifier = GameScreens3.withPickAction(scoped, keyId, null, pick)
            val onToggle = onSelect as (String, List<*>) -> Unit
            val selectedKeys = extra as List<*>
            // Also keyed on selectedKeys, so the toggle always passes the current selection list.
            val toggle = remember(onToggle, keyId, selectedKeys) { { onToggle(keyId, selectedKeys) } }
            val portal = group as Portal
            Theme.pressableBox(modifier = modifier, onClick = toggle) {
                SpotSheetContent(key, viewModel, portal, showFacing, counts, keyId)
            }
        }
    }
}
