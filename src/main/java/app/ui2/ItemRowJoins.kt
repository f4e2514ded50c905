package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

// ---- joins of the frontier files (ScreenContentLambda, ItemRowRenderer) ----

/** The base modifier of a key row: tagged with the key's spot, so the row of [portalId] can be found. */
@Suppress("UNUSED_PARAMETER")
fun ActionHelper.withGameScope(portalId: Int, viewModel: GameViewModel): Modifier = Modifier.testTag("spot:$portalId")

/** The inventory limits the item captions read (null until the server sent them). */
fun GameViewModel.getGameInfo(): InventorySpace? = capsuleConfig()

/** The caption of a container: its kind's name and what it holds, with the limits of [info]. */
fun Strings.itemName(item: ItemBox, info: InventorySpace?): String =
    Messages.itemName(item.kind) + ". " + Messages.itemCapacityNote(item, info)

/** The player's colour as the item tints read it: the faction key, which parseColor maps to its colour. */
val Profile.colorHex: String? get() = faction

/** The game data that ScreenContentLambda variant 2 shows: the player's profile (null until loaded). */
typealias GameData = Profile

/** BoxWithConstraints in its compiled call form; [content] is the compiled lambda of the box's scope. */
@Suppress("UNUSED_PARAMETER")
fun c0.c_2.a(modifier: Modifier, alignment: Alignment?, content: ComposableLambda, composer: Composer, changed: Int, defaults: Int) =
    composeWith(composer) {
        BoxWithConstraints(modifier, alignment ?: Alignment.TopStart) { content.invoke(this, currentComposer, 0) }
    }

/**
 * The player's game data as label/value rows: one column when [singleColumn] (large font), else
 * two columns side by side.
 */
class GameDataContent(private val singleColumn: Boolean, private val data: GameData, private val kind: Int) :
    (BoxWithConstraintsScope, Composer, Int) -> Unit {
    override fun invoke(scope: BoxWithConstraintsScope, composer: Composer, changed: Int) = composeWith(composer) {
        val rows = listOf(
            LocalizedText.localize("Имя", "Name") to data.name,
            LocalizedText.localize("Фракция", "Faction") to data.faction,
            LocalizedText.localize("Уровень", "Level") to data.level.toString(),
            "AP" to (data.nextLevelAp?.let { "${data.ap} / $it" } ?: data.ap.toString()),
            "XM" to "${data.xm} / ${data.xmMax}",
        )
        val c = ThemeColors.currentTheme()
        val cell: @androidx.compose.runtime.Composable (Pair<String, String>, Modifier) -> Unit = { row, m ->
            Column(m) {
                Theme.styledText(row.first, 11, c.textSecondary)
                Theme.styledText(row.second, 13, c.text, true)
            }
        }
        if (singleColumn) {
            Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                rows.forEach { cell(it, Modifier.fillMaxWidth()) }
            }
        } else {
            Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                rows.chunked(2).forEach { pair ->
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        pair.forEach { cell(it, Modifier.weight(1f)) }
                    }
                }
            }
        }
    }
}

/** Lifecycle.addObserver under its renamed name (MultiLambda kind 1). */
fun androidx.lifecycle.Lifecycle.a(observer: androidx.lifecycle.LifecycleObserver) = addObserver(observer)

/** The chip memo kept for each marker layout's CacheMaps, for as long as that CacheMaps lives. */
private val chipMemos = java.util.WeakHashMap<CacheMaps, TagMemo>()

/**
 * CardHoldLambda's chip placement (kind 1) from the untyped values MarkerLayoutPolicy holds: the
 * chips' memo is the one kept for [maps], with the rect the callout placer keeps free
 * ([CacheMaps.cachedBounds]) as the reserved rect.
 */
@Suppress("UNCHECKED_CAST")
fun CardHoldLambda(
    bounds: Function0<*>, obstacles: Function0<*>, maps: CacheMaps, chips: ArrayList<*>,
    placeables: List<androidx.compose.ui.layout.Placeable>, offsetOf: Function1<*, *>,
    measureScope: androidx.compose.ui.layout.MeasureScope, dimmed: Boolean,
    clock: androidx.compose.runtime.MutableLongState, animating: androidx.compose.runtime.MutableState<*>,
): CardHoldLambda {
    val memo = synchronized(chipMemos) { chipMemos.getOrPut(maps) { TagMemo() } }
    memo.reservedRect = maps.cachedBounds
    return CardHoldLambda(
        bounds as () -> androidx.compose.ui.geometry.Rect, obstacles as () -> List<androidx.compose.ui.geometry.Rect>, memo,
        chips as ArrayList<TagChip>, ArrayList(placeables), offsetOf as (Int) -> androidx.compose.ui.geometry.Offset?,
        measureScope, dimmed, clock, animating as androidx.compose.runtime.MutableState<Boolean>,
    )
}
