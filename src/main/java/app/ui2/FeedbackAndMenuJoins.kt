@file:Suppress("ILLEGAL_RESTRICTED_SUSPENDING_FUNCTION_CALL")
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.coroutines.Continuation

// ---- ApiClient.fetch in the forms its callers use ----
/** Posts an empty body to [path] and returns the answer. */
suspend fun ApiClient.fetch(path: String): JSONObject = request(path, JSONObject())

/** The spot [portalId] (/map/portal/{id}). */
suspend fun ApiClient.fetch(portalId: Int): JSONObject = fetchPortal(portalId)

/** The spots [portalIds], in order. */
suspend fun ApiClient.fetch(portalIds: List<Int>): ArrayList<JSONObject> = ArrayList(portalIds.map { fetchPortal(it) })

// ---- gesture blocks under their compiled constructor forms ----
/** The block that registers a tap: RegistrationTask(viewModel, id, this) per gesture. */
fun RegistrationTask(id: Int, completion: Continuation<*>?, viewModel: GameViewModel): suspend AwaitPointerEventScope.() -> Unit =
    { RegistrationTask(viewModel, id, this) }

/** The press watch: [pressed] and the callback in [onPressChange] follow one pointer from down to release. */
fun LoadingWatcherCoroutine(pressed: MutableState<Any?>, onPressChange: MutableState<Any?>, completion: Continuation<*>?): suspend AwaitPointerEventScope.() -> Unit =
    { loadingWatcherCoroutine(this, pressed, onPressChange) }

/** Runs [block] for each gesture of the pointer scope that [density] is. */
suspend fun runCollector(density: Density, block: suspend AwaitPointerEventScope.() -> Unit) =
    (density as PointerInputScope).awaitEachGesture(block)

/** Transform gestures (centroid, pan, zoom, rotation) of [scope] go to [onGesture]. */
suspend fun collectWith(scope: PointerInputScope, onGesture: (Offset, Offset, Float, Float) -> Any?) =
    scope.detectTransformGestures { centroid, pan, zoom, rotation -> onGesture(centroid, pan, zoom, rotation) }

/**
 * A horizontal swipe: the finger moves [state] (kept in [targetState]); on release a swipe past [threshold]
 * slides out to the width in [sizeState], a shorter one slides back to 0.
 */
fun GestureHandler(
    scope: CoroutineScope,
    state: Animatable<Float, AnimationVector1D>,
    threshold: Float,
    sizeState: MutableState<Float>,
    targetState: MutableState<Float>,
    completion: Continuation<*>?,
): suspend AwaitPointerEventScope.() -> Unit = {
    val down = awaitFirstDown(requireUnconsumed = false)
    while (true) {
        val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id } ?: break
        if (!change.pressed) break
        val dx = change.position.x - change.previousPosition.x
        if (dx != 0f) {
            change.consume()
            targetState.value = targetState.value + dx
            val to = targetState.value
            scope.launch { state.snapTo(to) }
        }
    }
    val end = if (kotlin.math.abs(targetState.value) > threshold) kotlin.math.sign(targetState.value) * sizeState.value else 0f
    targetState.value = end
    scope.launch { state.animateTo(end) }
}

// ---- link checks over the keys that containers hold ----
/** Checks links to the known keys whose spot ids the containers [boxes] hold. */
internal suspend fun StampLinkChecker.checkNearbyLinks(gameViewModel: GameViewModel, boxes: List<ItemBox>) {
    val held = boxes.flatMap { it.keys }.toSet()
    checkNearbyLinks(gameViewModel, gameViewModel.items2.filter { it.portal_id.toString() in held })
}

// ---- badge facets ----
/** The shade offsets of the six facets of a counter face, in facet order. */
val BadgeDrawer.stopOffsets: DoubleArray get() = weights

// ---- the app's screens as the transitions name them ----
object AppModel {
    /** A screen in front, by its name ("map", "ranets", …), as GameViewModel keeps it. */
    @JvmInline
    value class Screen(val name: String)
}

// ---- ApiClient: a photo, a text ----
/** The photo [photoId] (/v1/photos/{id}). */
suspend fun ApiClient.load(photoId: Int): JSONObject = request("/v1/photos/$photoId", JSONObject())

// ---- compiled item lambdas ----
/** The resource tiles row as a lazy list item (ComposeLambda kind 1). */
@Suppress("UNCHECKED_CAST")
fun TileRow(
    resources: Map<*, *>, board: GameViewModel,
    onTap: (Any?) -> Unit, onLongTap: (Any?) -> Unit,
    lit: Boolean, labels: Map<*, *>,
): @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit = {
    TileRow(resources as Map<String, Int>, board, onTap, onLongTap, lit, labels as Map<String, Int>)
}

/** Draws the badge picture of the item [label] over the whole area ([kind]: the compiled lambda's case). */
fun DrawItemIcon(label: String, kind: Int): androidx.compose.ui.graphics.drawscope.DrawScope.() -> Unit = {
    BadgeDrawer.createBadge(label)?.let { bitmap ->
        drawImage(
            image = bitmap.asImageBitmap(),
            dstSize = androidx.compose.ui.unit.IntSize(size.width.toInt(), size.height.toInt()),
        )
    }
}

// ---- CreditListItems: the setter and the section under their call forms ----
/** A setter that stores the String it is given into [target] ([StateSetter] kind [kind]). */
@Suppress("UNCHECKED_CAST")
fun StateSetter(kind: Int, target: MutableState<String>): StateSetter = StateSetter(kind, target as MutableState<Any?>)

/** [GameScreens.putOnSection] with the compiled handlers (their results are dropped). */
@androidx.compose.runtime.Composable
fun putOnSection(
    viewModel: GameViewModel, label: String, enabled: Boolean, visible: Boolean, modifier: androidx.compose.ui.Modifier,
    onSelect: (Boolean) -> Any?, onLongClick: () -> Any?,
) = GameScreens.putOnSection(viewModel, label, enabled, visible, modifier, { onSelect(it) }, { onLongClick() })

// ---- the feedback, my-reports and Telegram-link screens (ComposeSwitchLambda kinds 2/6, 5/7, 8) ----
/** The player's linked Profile names: the call sign first, the account name after it. */
val Profile.displayName: String? get() = nick
val Profile.nickname: String get() = name

/** The feedback form: a text up to 4000 characters sent to /v1/feedback (queued when offline). */
fun GameScreens3.FeedbackForm(model: GameViewModel, composer: androidx.compose.runtime.Composer, changed: Int) =
    composeWith(composer) { FeedbackFormContent(model) }

@androidx.compose.runtime.Composable
private fun FeedbackFormContent(model: GameViewModel) {
    val text = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf("") }
    val sending = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
    val status = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf<String?>(null) }
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    androidx.compose.foundation.layout.Column(
        modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp),
    ) {
        androidx.compose.material3.OutlinedTextField(
            value = text.value,
            onValueChange = { saveFeedbackDraft(text, it.take(4000)) },
            modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
            minLines = 4,
        )
        status.value?.let { Theme.styledText(it, 12, ThemeColors.currentTheme().textSecondary) }
        val send = LocalizedText.localize("\u041e\u0422\u041f\u0420\u0410\u0412\u0418\u0422\u042c", "SEND")
        androidx.compose.material3.Button(
            enabled = !sending.value && text.value.isNotBlank(),
            onClick = {
                sending.value = true
                val draft = FeedbackDraft(java.util.UUID.randomUUID().toString(), "feedback", text.value.trim().take(4000), emptyList(), System.currentTimeMillis())
                scope.launch {
                    val outcome = sendFeedback(model, draft)
                    sending.value = false
                    when (outcome) {
                        is SendOutcome.Sent -> { saveFeedbackDraft(text, ""); QaDraftStore.deleteDraft(2); status.value = UiText.reportReceivedMessage(outcome.sentId) }
                        is FeedbackRefused -> status.value = outcome.text
                        else -> status.value = Messages.noConnectionMessage()
                    }
                }
            },
        ) { androidx.compose.material3.Text(send) }
    }
}

/** The player's own reports with their status and replies (/v1/feedback/list {} gives {items: [...]}). */
fun GameScreens3.showMyReports(model: GameViewModel, composer: androidx.compose.runtime.Composer, changed: Int) =
    composeWith(composer) { MyReportsContent(model) }

@androidx.compose.runtime.Composable
private fun MyReportsContent(model: GameViewModel) {
    val items = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf<List<FeedbackItem>?>(null) }
    val failed = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
    androidx.compose.runtime.LaunchedEffect(model) {
        try {
            items.value = loadMyReports()
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            failed.value = true
        }
    }
    androidx.compose.foundation.layout.Column(verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp)) {
        val list = items.value
        when {
            list == null && failed.value -> Theme.styledText(Messages.noConnectionMessage(), 12, ThemeColors.currentTheme().textSecondary)
            list == null -> Unit
            list.isEmpty() -> Theme.styledText(
                LocalizedText.localize("\u041e\u0442\u0437\u044b\u0432\u043e\u0432 \u043f\u043e\u043a\u0430 \u043d\u0435\u0442.", "No reports yet."),
                12, ThemeColors.currentTheme().textSecondary,
            )
            else -> for (item in list) GameScreens.FeedbackRow(item, androidx.compose.runtime.currentComposer, 0)
        }
    }
}

/** The player's reports from /v1/feedback/list. */
suspend fun loadMyReports(): List<FeedbackItem> {
    val reply = ApiClient.request("/v1/feedback/list", JSONObject())
    val a = reply.optJSONArray("items") ?: return emptyList()
    return (0 until a.length()).mapNotNull { i ->
        a.optJSONObject(i)?.let { o ->
            fun str(k: String) = if (o.isNull(k)) null else o.optString(k)
            fun dbl(k: String) = if (o.isNull(k) || !o.has(k)) null else o.optDouble(k)
            FeedbackItem(
                o.optInt("id"), dbl("ts"), str("source"), str("kind"), str("text"), str("status"),
                str("reply"), dbl("reply_ts"), str("reply_by"),
                if (o.has("reply_seen")) o.optBoolean("reply_seen") else null,
                if (o.has("files")) o.optInt("files") else null,
            )
        }
    }
}

/** The Telegram link: a code (and link) that ties the player's Telegram to report replies. */
fun GameScreens3.TelegramLinkScreen(model: GameViewModel, composer: androidx.compose.runtime.Composer, changed: Int) =
    composeWith(composer) { TelegramLinkContent(model) }

@androidx.compose.runtime.Composable
private fun TelegramLinkContent(model: GameViewModel) {
    val code = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf<TelegramCode?>(null) }
    val loading = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
    val failed = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    val uri = androidx.compose.ui.platform.LocalUriHandler.current
    androidx.compose.foundation.layout.Column(verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp)) {
        Theme.styledText(
            LocalizedText.localize("\u041e\u0442\u0432\u0435\u0442\u044b \u043d\u0430 \u043e\u0442\u0437\u044b\u0432\u044b \u0432 Telegram", "Report replies in Telegram"),
            14, ThemeColors.currentTheme().white,
        )
        val current = code.value
        if (current != null) {
            Theme.styledText(current.code, 20, ThemeColors.currentTheme().white)
            current.deeplink?.let { link ->
                androidx.compose.material3.TextButton(onClick = { runCatching { uri.openUri(link) } }) {
                    androidx.compose.material3.Text(LocalizedText.localize("\u041e\u0422\u041a\u0420\u042b\u0422\u042c TELEGRAM", "OPEN TELEGRAM"))
                }
            }
        }
        if (failed.value) Theme.styledText(Messages.noConnectionMessage(), 12, ThemeColors.currentTheme().textSecondary)
        androidx.compose.material3.Button(
            enabled = !loading.value,
            onClick = {
                loading.value = true
                failed.value = false
                scope.launch {
                    val got = GameScreens3.requestTelegramCode(model)
                    loading.value = false
                    if (got != null) code.value = got else failed.value = true
                }
            },
        ) { androidx.compose.material3.Text(LocalizedText.localize("\u041f\u041e\u041b\u0423\u0427\u0418\u0422\u042c \u041a\u041e\u0414", "GET CODE")) }
    }
}


// ---- reward parcels: the first one the player's level opens (DelayedFetchCoroutine) ----
/** The reward parcel shown in the dialog (the same state as [GameViewModel.fields]). */
val GameViewModel.selectedItem: MutableState<PendingReward?> get() = rewardDialogState

object SubscriptionScreens {
    /** The first waiting reward parcel whose level the player has reached; null when none is open yet. */
    fun findUnlockedItem(vm: GameViewModel): PendingReward? =
        vm.pendingRewards.firstOrNull { it.level <= (vm.player?.level ?: 1) }
}

// ---- the account menu: the honor badge and the inserts archive (ComposeSwitchLambda kinds 16, 17) ----
/** The number on the HONOR card: the stamps of the player's rounds. */
fun GameScreens3.badgeCount(model: GameViewModel): Int = model.player?.badgeCount ?: 0

/** The inserts archive: loaded once when shown (/v1/inserts), then the cards in a grid. */
fun GameScreens3.showInserts(model: GameViewModel, composer: androidx.compose.runtime.Composer, changed: Int) =
    composeWith(composer) { InsertsArchiveContent(model) }

@androidx.compose.runtime.Composable
private fun InsertsArchiveContent(model: GameViewModel) {
    val archive = androidx.compose.runtime.produceState(model.archiveState, model) {
        if (value == null) runCatching { GameScreens3.loadInserts(model) }
        model.archiveStateFlow.collect { value = it }
    }
    val cards = archive.value?.inserts
    when {
        cards == null -> Theme.styledText(Messages.noConnectionMessage(), 12, ThemeColors.currentTheme().textSecondary)
        cards.isEmpty() -> Theme.styledText(
            LocalizedText.localize("\u0412\u043a\u043b\u0430\u0434\u044b\u0448\u0435\u0439 \u043f\u043e\u043a\u0430 \u043d\u0435\u0442.", "No inserts yet."),
            12, ThemeColors.currentTheme().textSecondary,
        )
        else -> androidx.compose.foundation.lazy.grid.LazyVerticalGrid(
            columns = androidx.compose.foundation.lazy.grid.GridCells.Adaptive(104.dp),
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp),
        ) {
            items(cards.size) { i -> InsertCardContent(cards[i], 96f, false, true) }
        }
    }
}

/** A count with its thousands separated by spaces (12 345), as the other counts are written. */
fun Strings.formatCount(n: Int): String = "%,d".format(java.util.Locale.US, n).replace(',', ' ')

/** Whether the change was consumed by another handler (the compiled getter name). */
fun androidx.compose.ui.input.pointer.PointerInputChange.b(): Boolean = isConsumed

/**
 * The request of the capsule put (DispatchLambda4): puts up to [count] items of [kind] into [box], no more
 * than the kind's limit leaves free (the same rule as the capacity check of PortalCapacityCheck.kt).
 */
fun PortalCapacityCheck(game: GameViewModel, kind: String, count: Int, box: ItemBox): suspend CoroutineScope.() -> Unit = {
    val limit = GameScreens.getKindLimit(game, box.kind)
    val free = if (limit != null) Math.max(0, limit - GameScreens.mergeCountMaps(game, box).values.sum()) else Int.MAX_VALUE
    GameScreens.putCapsule(game, mapOf(kind to minOf(count, free)), box)
}

// ---- the echo reward button of a feedback item (FeedbackItemContent) ----
/** The colour of the echo actions. */
val Theme.ColorPalette.actionColor: androidx.compose.ui.graphics.Color get() = echoColor

/** "ECHO +n" for the reward [amt]. */
fun msgEchoReward(amt: Int?): String = Messages.echoReward(amt)

/** "TURN IN FOR ECHO +n" for the reward [amt]. */
fun msgTurnInEchoReward(amt: Int?): String = Messages.turnInEchoReward(amt)

/** An action button (icon, title, detail line) that is shown when [visible] and clickable when [enabled]. */
@androidx.compose.runtime.Composable
fun renderActionButton(
    icon: androidx.compose.ui.graphics.vector.ImageVector, title: String, color: androidx.compose.ui.graphics.Color,
    visible: Boolean, enabled: Boolean, detail: String?, modifier: androidx.compose.ui.Modifier, onClick: () -> Any?,
) {
    if (!visible) return
    GameScreens.renderActionButton(icon, title, color, false, !enabled, detail, modifier, false, { onClick() }, androidx.compose.runtime.currentComposer, 0, 0)
}

// ---- the menu cards in compiled form (ComposeSwitchLambda kinds 17, 18) ----
/** [Theme.card] as compiled: [color] packed; [defaults] bits 4, 8, 16 mark color, badge and progress left out. */
fun Theme.card(
    image: androidx.compose.ui.graphics.vector.ImageVector, title: String, color: Long, badge: String?, progress: (() -> Float)?,
    onClick: () -> Unit, composer: androidx.compose.runtime.Composer, changed: Int, defaults: Int,
) = composeWith(composer) {
    val tint = if (defaults and 4 != 0) ThemeColors.currentTheme().accent else androidx.compose.ui.graphics.Color(color.toULong())
    card(image, title, tint, if (defaults and 8 != 0) null else badge, if (defaults and 16 != 0) null else progress, onClick)
}

/** BoxScope.align under its compiled name. */
fun androidx.compose.foundation.layout.BoxScope.a(alignment: androidx.compose.ui.Alignment): androidx.compose.ui.Modifier =
    with(this) { androidx.compose.ui.Modifier.align(alignment) }

// ---- commands that cancel each other (CommandPanel) ----
/** The command each command undoes: more stamps against no stamp, one glyph more against one less. */
private val oppositeCommands = mapOf("more" to "less", "less" to "more", "complex" to "simple", "simple" to "complex")

/** Whether the command [id] is cancelled by its opposite in [commands]. */
fun isCancelled(id: String, commands: List<CommandGlyph>): Boolean =
    oppositeCommands[id]?.let { opposite -> commands.any { it.id == opposite } } ?: false

// ---- taps of a pointer scope (ConnectFlowJob) ----
object Effects {
    /**
     * Tap detection on [scope] as compiled (detectTapGestures with the press handler left out): [onTap]
     * gets the position of each tap; [defaults] marks the handlers left out (null here).
     */
    suspend fun collectFlow(
        scope: PointerInputScope,
        onDoubleTap: ((Offset) -> Unit)?,
        onLongPress: ((Offset) -> Unit)?,
        onTap: (Any?) -> Any?,
        defaults: Int,
    ) = scope.detectTapGestures(onDoubleTap = onDoubleTap, onLongPress = onLongPress, onTap = { onTap(it) })
}

/** The app's data source as some fetches name it: the server client. */
typealias AppRepository = ApiClient
