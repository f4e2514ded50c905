package app.ui2

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import org.json.JSONArray
import org.json.JSONObject

/** What follows the view model's map events (avatarCollectJob). */
interface AvatarSource {
    fun onMapEvent(event: Any?)
}

/** Sends an entered code to the server for checking: /v1/code/check {code}. */
suspend fun ApiClient.checkCode(code: String): JSONObject =
    request("/v1/code/check", JSONObject().put("code", code))

/** Claims the node [nodeId]: /v1/claim {node_id}. */
suspend fun ApiClient.claim(nodeId: String): JSONObject =
    request("/v1/claim", JSONObject().put("node_id", nodeId))

/** Sends the queued items in one request: /v1/batch/submit {items}. */
suspend fun ApiClient.submitBatch(list: List<Any?>): JSONObject =
    request("/v1/batch/submit", JSONObject().put("items", JSONArray(list)))

/**
 * A tap on an entry of an album section ([kind] 0 the grid, 1 the pencil case, 2 the stamp album):
 * toggles the entry's key in the selection [selected] (a set of keys), clears the other picker's
 * selection [other] and hands the key to [onChange].
 */
class AlbumItemCallback(
    private val map: java.util.HashMap<String, Any?>,
    private val selected: androidx.compose.runtime.MutableState<Any?>,
    private val onChange: (Any?) -> Any?,
    private val other: androidx.compose.runtime.MutableState<Any?>,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(key: Any?) {
        if (key !is String || !map.containsKey(key)) return
        val current = (selected.value as? Set<*>)?.filterIsInstance<String>()?.toSet() ?: emptySet()
        selected.value = if (key in current) current - key else current + key
        other.value = null
        onChange(key)
    }
}

/** One entry of an album section: its name, highlighted when it is the listener's chosen key. */
@androidx.compose.runtime.Composable
private fun AlbumEntry(key: String, listener: Listener, onClick: (Any?) -> Unit, modifier: androidx.compose.ui.Modifier) {
    val theme = ThemeColors.currentTheme()
    Theme.pressableBox(modifier = modifier, onClickLabel = Strings.itemName(key), onClick = { onClick(key) }) {
        Theme.styledText(
            Strings.itemName(key), 12, if (listener.key == key) theme.highlight else theme.white, listener.key == key,
            androidx.compose.ui.Modifier.padding(6.dp), 1,
        )
    }
}

/**
 * The album entries in rows of equal-width cells (a grid that sizes itself to the item width,
 * so it can sit inside a lazy list item); a tap goes to [callback].
 */
@androidx.compose.runtime.Composable
fun STLazyVerticalGridIntrinsicWidth(viewModel: GameViewModel, map: java.util.HashMap<String, Any?>, listener: Listener, callback: (Any?) -> Unit) {
    androidx.compose.foundation.layout.Column(
        modifier = androidx.compose.ui.Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(4.dp),
    ) {
        for (row in map.keys.sorted().chunked(3)) {
            androidx.compose.foundation.layout.Row(
                modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(4.dp),
            ) {
                for (key in row) AlbumEntry(key, listener, callback, androidx.compose.ui.Modifier.weight(1f))
                repeat(3 - row.size) { androidx.compose.foundation.layout.Spacer(androidx.compose.ui.Modifier.weight(1f)) }
            }
        }
    }
}

/** An album section [section] ("pencil_case", "stamp_album"): its title, then its entries; a tap goes to [callback]. */
@androidx.compose.runtime.Composable
fun AlbumSection(viewModel: GameViewModel, section: String, map: java.util.HashMap<String, Any?>, listener: Listener, callback: (Any?) -> Unit) {
    androidx.compose.foundation.layout.Column(
        modifier = androidx.compose.ui.Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(2.dp),
    ) {
        Theme.styledText(Strings.itemName(section), 14, ThemeColors.currentTheme().white, true)
        for (key in map.keys.sorted()) AlbumEntry(key, listener, callback, androidx.compose.ui.Modifier.fillMaxWidth())
    }
}

/** The panel headline [textRes] (a string resource) in the top-level form the panel bodies call. */
@androidx.compose.runtime.Composable
fun PanelContent(textRes: Int, changed: Int, modifier: androidx.compose.ui.Modifier) =
    Theme.styledText(
        androidx.compose.ui.platform.LocalContext.current.getString(textRes), 14,
        ThemeColors.currentTheme().white, true, modifier,
    )

/** The panel's pointer handler: a tap on the panel clears [shown], the state that shows it. */
class PanelGestureHandler(private val shown: androidx.compose.runtime.MutableState<Any?>) :
    suspend (androidx.compose.ui.input.pointer.PointerInputScope) -> Unit {
    override suspend fun invoke(scope: androidx.compose.ui.input.pointer.PointerInputScope) {
        scope.detectTapGestures(onTap = { shown.value = null })
    }
}

/** The full game screen (the map view) of [viewModel]. */
@androidx.compose.runtime.Composable
fun GameScreen(viewModel: GameViewModel) = gameView(viewModel)

/** A padded full-width column that holds one section of a screen. */
@androidx.compose.runtime.Composable
fun SectionContainer(content: @androidx.compose.runtime.Composable () -> Unit) =
    androidx.compose.foundation.layout.Column(
        modifier = androidx.compose.ui.Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp),
    ) { content() }

/**
 * The offline section in place of the game screen: [title] (or "OFFLINE"), accented when
 * [highlighted], and the note that the game opens once the connection is back; [topMost] dims the
 * note when another sheet is over this one.
 */
@androidx.compose.runtime.Composable
fun SectionBody(highlighted: Boolean, viewModel: GameViewModel, title: String?, topMost: Boolean) {
    val theme = ThemeColors.currentTheme()
    Theme.styledText(title ?: LocalizedText.localize("НЕТ СВЯЗИ", "OFFLINE"), 14, if (highlighted) theme.accent else theme.white, true)
    Theme.styledText(
        LocalizedText.localize("Игра откроется, когда вернётся связь.", "The game opens once the connection is back."),
        12, if (topMost) theme.textSecondary else theme.textSecondary.copy(alpha = 0.6f),
    )
}

/**
 * The draw-behind step of a link-styled label ([kind] 21: the chevron label): a 1dp rule in
 * [color] (packed ARGB) at 40% along the label's bottom edge.
 */
class DrawCallbacks(private val color: Long, val kind: Int) : (androidx.compose.ui.graphics.drawscope.DrawScope) -> Unit {
    override fun invoke(scope: androidx.compose.ui.graphics.drawscope.DrawScope) {
        with(scope) {
            val stroke = 1.dp.toPx()
            val y = size.height - stroke / 2
            drawLine(
                androidx.compose.ui.graphics.Color(color.toULong()).copy(alpha = 0.4f),
                androidx.compose.ui.geometry.Offset(0f, y), androidx.compose.ui.geometry.Offset(size.width, y), stroke,
            )
        }
    }
}

// ---- The backpack board (BoardContent) ----

/** A tile of the board's tile rows: its item id and the label shown. */
class TileDef(val id: String, val label: String)

/** A pencil of the pencil case: its item key and how many the player holds. */
class PencilInfo(val key: String, val count: Int)

/** Whether the backpack is empty (nothing counted in it). */
fun isBoardCleared(board: GameViewModel): Boolean = board.itemCount() == 0

/** The backpack's fill: used slots over capacity, as the last answer gave them. */
@androidx.compose.runtime.Composable
fun SpaceHeader(board: GameViewModel) {
    val space = board.capsuleConfig()
    val fill = if (space?.used != null && space.cap != null) "${space.used}/${space.cap}" else board.itemCount().toString()
    Theme.styledText(
        LocalizedText.localize("РАНЕЦ · ", "BACKPACK · ") + fill, 14, ThemeColors.currentTheme().white, true,
        androidx.compose.ui.Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
    )
}

/** The two tile rows of the board: the labels of [primary], then of [secondary]. */
@androidx.compose.runtime.Composable
fun TileList(board: GameViewModel, primary: androidx.compose.runtime.MutableState<List<TileDef>>, secondary: androidx.compose.runtime.MutableState<List<TileDef>>) {
    androidx.compose.foundation.layout.Column(
        modifier = androidx.compose.ui.Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(4.dp),
    ) {
        for (tiles in listOf(primary.value, secondary.value)) {
            if (tiles.isEmpty()) continue
            androidx.compose.foundation.layout.Row(horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp)) {
                for (tile in tiles) Theme.styledText(tile.label, 12, ThemeColors.currentTheme().white)
            }
        }
    }
}

/** The header over the keys of the board. */
@androidx.compose.runtime.Composable
fun RoundHeader(board: GameViewModel) = SectionHeader(LocalizedText.localize("КЛЮЧИ", "KEYS"))

/** What shows in place of the board while the backpack is empty. */
@androidx.compose.runtime.Composable
fun EmptyBoardHint() = Theme.styledText(
    LocalizedText.localize("Ранец пуст", "The backpack is empty"), 13, ThemeColors.currentTheme().textSecondary, false,
    androidx.compose.ui.Modifier.fillMaxWidth().padding(16.dp), textAlign = androidx.compose.ui.text.style.TextAlign.Center,
)

/** The item total of the backpack. */
@androidx.compose.runtime.Composable
fun RoundSummary(board: GameViewModel) = Theme.styledText(
    LocalizedText.localize("Предметов: ", "Items: ") + board.itemCount(), 12, ThemeColors.currentTheme().textSecondary, false,
    androidx.compose.ui.Modifier.fillMaxWidth().padding(horizontal = 16.dp),
)

/** The space under the last item of the board. */
@androidx.compose.runtime.Composable
fun BoardFooter() = androidx.compose.foundation.layout.Spacer(androidx.compose.ui.Modifier.height(24.dp))

/** The pickers of the board: the album section [kind] (0 the grid, 1 the pencil case, 2 the stamp album). */
@androidx.compose.runtime.Composable
private fun androidx.compose.foundation.lazy.LazyItemScope.BoardPicker(
    board: GameViewModel, pencils: java.util.HashMap<String, PencilInfo>, listener: Listener,
    albumSelection: androidx.compose.runtime.MutableState<Set<String>?>, onShelfKey: (String) -> Unit,
    piggySelection: androidx.compose.runtime.MutableState<Set<String>?>, kind: Int,
) {
    @Suppress("UNCHECKED_CAST")
    val items = androidx.compose.runtime.remember(board, pencils, albumSelection, piggySelection, kind) {
        AlbumPickerItems(
            board, pencils as java.util.HashMap<String, Any?>, listener,
            albumSelection as androidx.compose.runtime.MutableState<Any?>, { key -> (key as? String)?.let(onShelfKey) },
            piggySelection as androidx.compose.runtime.MutableState<Any?>, kind,
        )
    }
    with(items) { invoke() }
}

@androidx.compose.runtime.Composable
fun androidx.compose.foundation.lazy.LazyItemScope.PencilPickerItems(
    board: GameViewModel, pencils: java.util.HashMap<String, PencilInfo>, listener: Listener,
    albumSelection: androidx.compose.runtime.MutableState<Set<String>?>, onShelfKey: (String) -> Unit,
    piggySelection: androidx.compose.runtime.MutableState<Set<String>?>,
) = BoardPicker(board, pencils, listener, albumSelection, onShelfKey, piggySelection, 1)

@androidx.compose.runtime.Composable
fun androidx.compose.foundation.lazy.LazyItemScope.AlbumPickerItems(
    board: GameViewModel, pencils: java.util.HashMap<String, PencilInfo>, listener: Listener,
    albumSelection: androidx.compose.runtime.MutableState<Set<String>?>, onShelfKey: (String) -> Unit,
    piggySelection: androidx.compose.runtime.MutableState<Set<String>?>,
) = BoardPicker(board, pencils, listener, albumSelection, onShelfKey, piggySelection, 2)

@androidx.compose.runtime.Composable
fun androidx.compose.foundation.lazy.LazyItemScope.PiggyPickerItems(
    board: GameViewModel, pencils: java.util.HashMap<String, PencilInfo>, listener: Listener,
    albumSelection: androidx.compose.runtime.MutableState<Set<String>?>, onShelfKey: (String) -> Unit,
    piggySelection: androidx.compose.runtime.MutableState<Set<String>?>,
) = BoardPicker(board, pencils, listener, albumSelection, onShelfKey, piggySelection, 0)

/** How a list is filtered; a reset puts it back to [DEFAULT] (ActionLambda4, the last mode). */
enum class FilterMode { DEFAULT }

/** A portal picked in the portal picker: its [index] in the picker's list. */
class PortalPickResult(val index: Int)

/** The callback a slider row keeps in its state: it takes the count picked by a press or drag (progressCoroutine). */
typealias ItemRegistry = (Any?) -> Any?

// ---- ChartDrawLambda: the glyph outline of a command ----

/** The glyph's node numbers in drawing order; the first is where the stroke starts. */
val CommandGlyph.selectedIndices: List<Int> get() = path.map { (it as Number).toInt() }

/** The node pairs the glyph's stroke may pass over (its bypass set). */
val CommandGlyph.variant: Set<Pair<Int, Int>> get() = bypass

/** The stroke through [points] named by [indexes] on a canvas of side [size] ([GameScreens3.linkPath]). */
@Suppress("UNCHECKED_CAST")
fun UiUtils.buildPath(points: List<*>, indexes: List<Int>, size: Float, bypass: Set<*>, width: Float, active: Boolean): androidx.compose.ui.graphics.Path =
    GameScreens3.linkPath(points as List<androidx.compose.ui.geometry.Offset>, indexes, size, bypass, width, active)

/** A glyph node at unit position [point] on a ring of [radius] around the centre of a canvas of side [size]. */
fun UiUtils.toCanvasPoint(size: Float, radius: Float, point: androidx.compose.ui.geometry.Offset): androidx.compose.ui.geometry.Offset =
    GameScreens3.vertexPosition(size, radius, point)


/**
 * The keys of the backpack as one lazy list item: a row per key (its spot name and count) of
 * [board]'s keys; a tap hands the key's code ("key:<spot id>") to [onShelfKey]. The keys in
 * [roundSelection] are highlighted; [compact] drops the counts.
 */
@androidx.compose.runtime.Composable
fun KeyListItem(
    board: GameViewModel, compact: Boolean,
    lampState: androidx.compose.runtime.snapshots.SnapshotStateMap<Any?, Any?>, onShelfKey: (String) -> Unit,
    roundState: androidx.compose.runtime.snapshots.SnapshotStateMap<Any?, Any?>,
    selection: androidx.compose.runtime.MutableState<Int?>, roundSelection: androidx.compose.runtime.MutableState<Set<String>?>,
    pencilKey: androidx.compose.runtime.MutableState<String?>,
) {
    val theme = ThemeColors.currentTheme()
    androidx.compose.foundation.layout.Column(modifier = androidx.compose.ui.Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        for (key in board.items2) {
            val code = "key:" + key.portal_id
            val picked = roundSelection.value?.contains(code) == true
            Theme.pressableBox(modifier = androidx.compose.ui.Modifier.fillMaxWidth(), onClickLabel = key.name, onClick = { onShelfKey(code) }) {
                Theme.styledText(
                    if (compact) key.name else key.name + " ×" + key.count, 13,
                    if (picked) theme.accent else theme.white, picked,
                    androidx.compose.ui.Modifier.padding(vertical = 6.dp), 1,
                )
            }
        }
    }
}

/**
 * One shelf of the backpack as a lazy list item: the held items of [group] (codes that
 * [GameScreens3.findByCode] puts in it), a row each with its name and count; a tap picks the item's
 * code into [pencilKey] and clears [selection]. [compact] drops the counts.
 */
@androidx.compose.runtime.Composable
fun ListItemContent(
    group: ItemGroup, board: GameViewModel, compact: Boolean,
    lampState: androidx.compose.runtime.snapshots.SnapshotStateMap<Any?, Any?>, lamps: Map<String, Int>,
    roundState: androidx.compose.runtime.snapshots.SnapshotStateMap<Any?, Any?>,
    selection: androidx.compose.runtime.MutableState<Int?>, pencilKey: androidx.compose.runtime.MutableState<String?>,
    albumKey: androidx.compose.runtime.MutableState<String?>,
) {
    val theme = ThemeColors.currentTheme()
    val held = board.countsMap.filter { (code, count) -> count > 0 && GameScreens3.findByCode(code).id == group.id }
    if (held.isEmpty()) return
    androidx.compose.foundation.layout.Column(modifier = androidx.compose.ui.Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        for ((code, count) in held.toSortedMap()) {
            val picked = pencilKey.value == code
            Theme.pressableBox(
                modifier = androidx.compose.ui.Modifier.fillMaxWidth(), onClickLabel = Strings.itemLabel(code),
                onClick = { pencilKey.value = code; selection.value = null },
            ) {
                Theme.styledText(
                    if (compact) Strings.itemLabel(code) else Strings.itemLabel(code) + " ×" + count, 13,
                    if (picked) theme.accent else theme.white, picked,
                    androidx.compose.ui.Modifier.padding(vertical = 6.dp), 1,
                )
            }
        }
    }
}

/** The link overlay's scene under the name the marker-anchored placements read it by. */
typealias MarkerLayout = OverlayConfig

/** The link targets drawn on the overlay ([OverlayConfig.items], each a [ToggleState]). */
val OverlayConfig.placements: List<*> get() = items

/** One link target drawn on the overlay, under the name the marker-anchored placements use. */
typealias MarkerPlacement = ToggleState

/** The candidate spot this drawn target stands for. */
val ToggleState.marker: LinkCandidate get() = candidate

/** The layer's vertical shift in px, under the renamed setter the chart layer calls (ChartDrawLambda kind 0). */
fun androidx.compose.ui.graphics.GraphicsLayerScope.O(px: Float) { translationY = px }

/** The layer's opacity, under the name the chart layer calls it by (ChartDrawLambda kind 0). */
fun androidx.compose.ui.graphics.GraphicsLayerScope.drawContent(fraction: Float) { alpha = fraction }
