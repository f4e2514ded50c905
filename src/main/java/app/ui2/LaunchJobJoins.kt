package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import org.json.JSONObject

// ---- jobs the Java launchers hand to BuildersKt.launch (the last argument is the unused continuation) ----

/** Flips the boolean [state] (null counts as false); ActionDispatcher4 kind 4 leaves the state to this job. */
class ToggleStateUpdate(private val owner: GameViewModel, private val state: MutableState<*>) : suspend (CoroutineScope) -> Unit {
    constructor(owner: GameViewModel, state: MutableState<*>, @Suppress("UNUSED_PARAMETER") completion: Any?) : this(owner, state)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        (state as MutableState<Any?>).value = state.value != true
    }
}

/** Shakes the glyph pad sideways after a stroke that matches no command and settles it at 0. */
class ShakeOffsetJob(private val offset: Animatable<Float, AnimationVector1D>) : suspend (CoroutineScope) -> Unit {
    constructor(offset: Animatable<Float, AnimationVector1D>, @Suppress("UNUSED_PARAMETER") completion: Any?) : this(offset)

    override suspend fun invoke(scope: CoroutineScope) {
        for (x in listOf(-16f, 16f, -10f, 10f, -4f, 0f)) offset.animateTo(x, tween(durationMillis = 50))
    }
}

/**
 * Waits [seconds], then clears [result] unless a newer stroke restarted the timer: [startTime]
 * still holds [startedAt] only when no stroke came since.
 */
class ClearStateAfterDelay(
    private val seconds: Double,
    private val startedAt: Long,
    private val startTime: MutableLongState,
    private val result: MutableState<*>,
) : suspend (CoroutineScope) -> Unit {
    constructor(seconds: Double, startedAt: Long, startTime: MutableLongState, result: MutableState<*>, @Suppress("UNUSED_PARAMETER") completion: Any?) :
        this(seconds, startedAt, startTime, result)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        delay((seconds * 1000).toLong())
        if (startTime.longValue == startedAt) (result as MutableState<Any?>).value = null
    }
}

/** [pollMedia] as the launchable job LaunchAction2 starts. */
class MediaPollJob(private val store: ModerationStore) : suspend (CoroutineScope) -> Unit {
    constructor(store: ModerationStore, @Suppress("UNUSED_PARAMETER") completion: Any?) : this(store)

    override suspend fun invoke(scope: CoroutineScope) = store.pollMedia()
}

/** [syncGame] as the launchable job LaunchActionCallback starts. */
class GameSyncTask(private val game: GameViewModel) : suspend (CoroutineScope) -> Unit {
    constructor(game: GameViewModel, @Suppress("UNUSED_PARAMETER") completion: Any?) : this(game)

    override suspend fun invoke(scope: CoroutineScope) = syncGame(game)
}

/** Loads the card into the given states ([CardBuilder.fetchCard], same order) as LaunchSetupAction launches it. */
@Suppress("UNCHECKED_CAST")
class StateCollector(
    private val viewModel: GameViewModel,
    private val title: MutableState<*>,
    private val body: MutableState<*>,
    private val loading: MutableState<*>,
    private val error: MutableState<*>,
    private val imageUrl: MutableState<*>,
) : suspend (CoroutineScope) -> Unit {
    constructor(viewModel: GameViewModel, title: MutableState<*>, body: MutableState<*>, loading: MutableState<*>, error: MutableState<*>, imageUrl: MutableState<*>,
                @Suppress("UNUSED_PARAMETER") completion: Any?) : this(viewModel, title, body, loading, error, imageUrl)

    override suspend fun invoke(scope: CoroutineScope) = CardBuilder.fetchCard(
        viewModel, title as MutableState<String?>, body as MutableState<String?>, loading as MutableState<Boolean>,
        error as MutableState<String?>, imageUrl as MutableState<String?>,
    )
}

/** [saveValue] (key to value as a one-entry map) as the job LaunchTask hands to runOnce. */
class SaveValueCoroutine(private val vm: GameViewModel, private val key: String, private val value: Int) : suspend (CoroutineScope) -> Unit {
    constructor(vm: GameViewModel, key: String, value: Int, @Suppress("UNUSED_PARAMETER") completion: Any?) : this(vm, key, value)

    override suspend fun invoke(scope: CoroutineScope) {
        saveValue(vm, key, value)
    }
}

/** Stores the collected parameters: [recycleItems] with the map, as the job PairedFlow mode 0 launches. */
class StoreParamsCoroutine(private val cache: Map<*, *>, private val viewModel: GameViewModel) : suspend (CoroutineScope) -> Unit {
    constructor(@Suppress("UNUSED_PARAMETER") completion: Any?, cache: Map<*, *>, viewModel: GameViewModel) : this(cache, viewModel)

    override suspend fun invoke(scope: CoroutineScope) {
        recycleItems(viewModel, cache)
    }
}

/** [discardItemsJob] with the map, as the job PairedFlow's other mode launches. */
class MapLoadJob(private val cache: Map<*, *>, private val viewModel: GameViewModel) : suspend (CoroutineScope) -> Unit {
    constructor(@Suppress("UNUSED_PARAMETER") completion: Any?, cache: Map<*, *>, viewModel: GameViewModel) : this(cache, viewModel)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        discardItemsJob(viewModel, cache as Map<Any, Any>)
    }
}

/** Loads the tab of [kind] when stale, [force] forcing it, without switching tabs (TaskLauncher mode 0). */
class ApplyBooleanMode(private val store: ModerationStore, private val kind: MediaKind, private val force: Boolean) : suspend (CoroutineScope) -> Unit {
    constructor(@Suppress("UNUSED_PARAMETER") completion: Any?, store: ModerationStore, kind: MediaKind, force: Boolean) : this(store, kind, force)

    override suspend fun invoke(scope: CoroutineScope) = store.loadTabIfStale(kind, force)
}

/**
 * Sends the action [label] on [portal] (/v1/action {type: label, portal_id}); [onResult] gets the
 * answer (null when it could not be sent). [busy] was set by the caller and is cleared at the end.
 */
class PortalRequestJob(
    private val viewModel: GameViewModel,
    private val portal: Portal,
    private val label: String,
    private val onResult: Function1<*, *>,
    private val busy: MutableState<*>,
) : suspend (CoroutineScope) -> Unit {
    constructor(viewModel: GameViewModel, portal: Portal, label: String, onResult: Function1<*, *>, busy: MutableState<*>, @Suppress("UNUSED_PARAMETER") completion: Any?) :
        this(viewModel, portal, label, onResult, busy)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response = viewModel.callApi(label, JSONObject().put("portal_id", portal.id))
            (onResult as (Any?) -> Any?)(response)
        } finally {
            (busy as MutableState<Any?>).value = false
        }
    }
}

/**
 * Sends a feedback message of kind [kind] with [text] and the first photos ([firstItems], at most 3)
 * to /v1/feedback. [result] gets the outcome; when it was not refused the text and the photos are
 * cleared and [onSent] runs, a refusal puts its text in [error]. [busy] is cleared at the end.
 */
@Suppress("UNCHECKED_CAST")
class SendItemsJob(
    private val game: GameViewModel,
    private val kind: String?,
    private val text: String?,
    private val items: MutableList<*>,
    private val onSent: () -> Any?,
    private val firstItems: List<*>,
    private val busy: MutableState<*>,
    private val textState: MutableState<*>,
    private val result: MutableState<*>,
    private val error: MutableState<*>,
) : suspend (CoroutineScope) -> Unit {
    constructor(game: GameViewModel, kind: String?, text: String?, items: MutableList<*>, onSent: () -> Any?, firstItems: List<*>, busy: MutableState<*>,
                textState: MutableState<*>, result: MutableState<*>, error: MutableState<*>, @Suppress("UNUSED_PARAMETER") completion: Any?) :
        this(game, kind, text, items, onSent, firstItems, busy, textState, result, error)

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val images = firstItems.map { if (it is android.graphics.Bitmap) bitmapToB64(it) else it.toString() }
            val draft = FeedbackDraft(java.util.UUID.randomUUID().toString(), kind ?: "", text ?: "", images, System.currentTimeMillis())
            val outcome = sendFeedback(game, draft)
            (result as MutableState<Any?>).value = outcome
            if (outcome is FeedbackRefused) {
                (error as MutableState<Any?>).value = outcome.text
            } else {
                (textState as MutableState<Any?>).value = ""
                items.clear()
                onSent()
            }
        } finally {
            (busy as MutableState<Any?>).value = false
        }
    }
}

/**
 * Submits [username] and [password] through [submit] (a suspend (String, String) -> answer in
 * compiled form); [onDone] gets the answer. A failure puts its text in [error] and
 * [onMessage], logs it under [label] and runs [onFail]. [busy] is cleared at the end.
 */
@Suppress("UNCHECKED_CAST")
class SubmitRouteCoroutine(
    private val submit: Function3<*, *, *, *>,
    private val username: String,
    private val label: String,
    private val password: String,
    private val onDone: Function1<*, *>,
    private val onFail: () -> Any?,
    private val onMessage: Function1<*, *>,
    private val vm: GameViewModel,
    private val busy: MutableState<*>,
    private val error: MutableState<*>,
) : suspend (CoroutineScope) -> Unit {
    constructor(submit: Function3<*, *, *, *>, username: String, label: String, password: String, onDone: Function1<*, *>, onFail: () -> Any?,
                onMessage: Function1<*, *>, vm: GameViewModel, busy: MutableState<*>, error: MutableState<*>, @Suppress("UNUSED_PARAMETER") completion: Any?) :
        this(submit, username, label, password, onDone, onFail, onMessage, vm, busy, error)

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val answer = suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
                (submit as Function3<Any?, Any?, Continuation<Any?>, Any?>).invoke(username, password, cont)
            }
            (onDone as (Any?) -> Any?)(answer)
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            val message = GameViewModel.describeError(e)
            vm.logMessage("$label: $message")
            (error as MutableState<Any?>).value = message
            (onMessage as (Any?) -> Any?)(message)
            onFail()
        } finally {
            (busy as MutableState<Any?>).value = false
        }
    }
}

/**
 * The retry chip's job while a tap is guarded: [busy] was set by the caller, [lastTap] cleared;
 * runs [MergeActions.merge] for step [index] with the same states.
 */
class GuardedActionCoroutine(
    private val index: Int,
    private val action: Function1<*, *>,
    private val error: MutableState<*>,
    private val lastTap: MutableState<*>,
    private val busy: MutableState<*>,
    private val vm: GameViewModel,
) : suspend (CoroutineScope) -> Unit {
    constructor(index: Int, @Suppress("UNUSED_PARAMETER") completion: Any?, action: Function1<*, *>, error: MutableState<*>, lastTap: MutableState<*>, busy: MutableState<*>, vm: GameViewModel) :
        this(index, action, error, lastTap, busy, vm)

    override suspend fun invoke(scope: CoroutineScope) = MergeActions.merge(vm, index, action, busy, lastTap, error)
}

// ---- screens the decompiled Java dispatchers call in compiled form (…, composer, changed[, defaults]) ----

/** A line of text in the theme's text color (secondary when [dim]). */
@androidx.compose.runtime.Composable
internal fun themeTextLine(text: String, dim: Boolean = false, bold: Boolean = false, size: Int = 12) {
    val c = ThemeColors.currentTheme()
    androidx.compose.material3.Text(
        text, color = if (dim) c.textSecondary else c.text, fontSize = androidx.compose.ui.unit.TextUnit(size.toFloat(), androidx.compose.ui.unit.TextUnitType.Sp),
        fontWeight = if (bold) androidx.compose.ui.text.font.FontWeight.Bold else null,
    )
}

/** A titled block of lines with 4dp between them. */
@androidx.compose.runtime.Composable
internal fun spacedColumn(modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier, content: @androidx.compose.runtime.Composable () -> Unit) =
    androidx.compose.foundation.layout.Column(modifier.padding(8.dp), verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(4.dp)) { content() }

/** What an entry card shows: its title and text. */
data class EntryInfo(@JvmField val title: String, @JvmField val text: String)

/** How a spot panel is shown: with the owner line and with the resonator list. */
data class PortalConfig(@JvmField val showOwner: Boolean = true, @JvmField val showResonators: Boolean = true)

/** How a titled list is shown: numbered lines, at most [maxItems] of them (0: all). */
data class ListOptions(@JvmField val numbered: Boolean = false, @JvmField val maxItems: Int = 0)

/** The list of running activities (ActionInvoker2 kind 0): one line per entry of [items]; [index] is unused. */
object ActivityScreens {
    @JvmStatic
    fun showActivityContent(vm: GameViewModel, activity: android.app.Activity, items: Set<*>, composer: Composer, changed: Int, index: Int) = composeWith(composer) {
        spacedColumn { for (item in items) themeTextLine(item.toString()) }
    }
}

/** An entry card (ActionInvoker2 kind 1): the title, the text and an OK chip calling [onClose]. */
object EntryScreens {
    @JvmStatic
    fun showEntry(vm: GameViewModel, entry: EntryInfo, onClose: () -> Any?, composer: Composer, changed: Int) = composeWith(composer) {
        spacedColumn {
            themeTextLine(entry.title, bold = true, size = 14)
            themeTextLine(entry.text)
            Theme.chip(text = "OK", selected = true, onClick = { onClose() })
        }
    }
}

/** The panels ActionInvoker2 kinds 3 to 5 show. */
object PanelScreens {
    /** A spot: its name and level, the owner and the resonators as [config] asks; [index] is unused. */
    @JvmStatic
    fun showPortalPanel(vm: GameViewModel, portal: Portal, config: PortalConfig, composer: Composer, changed: Int, index: Int) = composeWith(composer) {
        spacedColumn {
            themeTextLine(portal.name, bold = true, size = 14)
            themeTextLine("L${portal.level} · ${portal.health}%", dim = true)
            if (config.showOwner) portal.owner?.let { themeTextLine(it.toString(), dim = true) }
            if (config.showResonators) for (r in portal.res) themeTextLine(r.toString(), dim = true)
        }
    }

    /** A title over the lines of [items], numbered and cut as [options] say. */
    @JvmStatic
    fun showTitledList(title: String, items: List<*>, options: ListOptions, composer: Composer, changed: Int) = composeWith(composer) {
        spacedColumn {
            themeTextLine(title, bold = true)
            val shown = if (options.maxItems > 0) items.take(options.maxItems) else items
            shown.forEachIndexed { i, item -> themeTextLine(if (options.numbered) "${i + 1}. $item" else item.toString()) }
        }
    }

    /** A panel item: its title and body; tapping it hands the item to [onClick]. */
    @JvmStatic
    fun showItemPanel(vm: GameViewModel, item: PanelItem, onClick: Function1<*, *>, composer: Composer, changed: Int) = composeWith(composer) {
        @Suppress("UNCHECKED_CAST")
        spacedColumn(androidx.compose.ui.Modifier.clickable { (onClick as (Any?) -> Any?)(item) }) {
            themeTextLine(item.title, bold = true)
            themeTextLine(item.body, dim = true)
        }
    }
}

/** A spot line of a list (ActionInvoker2 kind 6): number and name; tapping hands the spot to [onSelect]. */
object PortalScreens {
    @JvmStatic
    fun showPortalContent(vm: GameViewModel, index: Int, portal: Portal, onSelect: Function1<*, *>, composer: Composer, changed: Int) = composeWith(composer) {
        @Suppress("UNCHECKED_CAST")
        androidx.compose.foundation.layout.Row(androidx.compose.ui.Modifier.fillMaxWidth().clickable { (onSelect as (Any?) -> Any?)(portal) }.padding(8.dp)) {
            themeTextLine("${index + 1}. ${portal.name}")
        }
    }
}

/** The round controls: the new-round button and the stepped row's move. */
object RoundScreens {
    /** A chip that starts a new round ([action]). */
    @JvmStatic
    fun showNewRoundButton(vm: GameViewModel, action: () -> Any?, composer: Composer, changed: Int) = composeWith(composer) {
        Theme.chip(text = LocalizedText.localize("НОВЫЙ РАУНД", "NEW ROUND"), selected = true, onClick = { action() })
    }

    /** Moves the stepped row to [step] ([GameScreens2.animateRow]). */
    @JvmStatic
    fun retry(target: Int, scope: CoroutineScope, state: androidx.compose.runtime.MutableIntState, instant: Boolean,
              first: Animatable<Float, *>, second: Animatable<Float, *>, third: Animatable<Float, *>, view: android.view.View, step: Int) =
        GameScreens2.animateRow(target, scope, state, instant, first, second, third, view, step)
}

/** The fan of items around a finger: one chip per item, the selected one filled; a chip hands its index to [onSelect], the close chip calls [onClose]. */
object FanScreens {
    @JvmStatic
    fun FanCard(fanArg: Any, onSelect: Function1<*, *>, onClose: Function1<*, *>, color: Long, composer: Composer, changed: Int) = composeWith(composer) {
        val fan = fanArg as Fan
        @Suppress("UNCHECKED_CAST")
        androidx.compose.foundation.layout.Row(horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(4.dp)) {
            fan.items.forEachIndexed { i, item ->
                Theme.chip(text = item.id.toString(), color = androidx.compose.ui.graphics.Color(color.toULong()), selected = fan.sel == i,
                    onClick = { (onSelect as (Any?) -> Any?)(i) })
            }
            Theme.chip(text = "×", onClick = { (onClose as (Any?) -> Any?)(fan) })
        }
    }
}

/** The stamps list fading in ([animated]): one line per stamp, tapping hands it to [onResult]; a close chip calls [onDone]. */
object FadingScreens {
    @JvmStatic
    fun StampsScreenFading(items: ArrayList<*>, maps: CacheMaps, onResult: Function1<*, *>, onError: () -> Any?, onDone: () -> Any?, animated: Boolean,
                           composer: Composer, changed: Int) = composeWith(composer) {
        val visible = androidx.compose.runtime.remember { androidx.compose.animation.core.MutableTransitionState(!animated).apply { targetState = true } }
        androidx.compose.animation.AnimatedVisibility(visible, enter = androidx.compose.animation.fadeIn()) {
            @Suppress("UNCHECKED_CAST")
            spacedColumn {
                for (item in items) androidx.compose.foundation.layout.Box(androidx.compose.ui.Modifier.clickable { (onResult as (Any?) -> Any?)(item) }) { themeTextLine(item.toString()) }
                Theme.chip(text = Messages.cancelLabel(), onClick = { onDone() })
            }
        }
    }
}

/** A choice list: the title, the [content] under it and one chip per option; [onSelect] gets the index, [onAction] the option, [onDismiss] closes. */
object ChoiceScreens {
    @JvmStatic
    fun showChoiceList(title: String, options: ArrayList<*>, selectedIndex: Int, onDismiss: () -> Any?, onSelect: Function1<*, *>, onAction: Function1<*, *>,
                       content: androidx.compose.runtime.internal.ComposableLambda, composer: Composer, changed: Int) = composeWith(composer) {
        @Suppress("UNCHECKED_CAST")
        spacedColumn {
            themeTextLine(title, bold = true, size = 14)
            content.invoke(androidx.compose.runtime.currentComposer, 0)
            options.forEachIndexed { i, option ->
                Theme.chip(text = option.toString(), selected = i == selectedIndex, modifier = androidx.compose.ui.Modifier.fillMaxWidth(), onClick = {
                    (onSelect as (Any?) -> Any?)(i)
                    (onAction as (Any?) -> Any?)(option)
                })
            }
            Theme.chip(text = Messages.cancelLabel(), onClick = { onDismiss() })
        }
    }
}

/** A text chip (PanelLambda index 1): padded sideways when [horizontalPadding], filled when [selected]. */
object GameContent4 {
    @JvmStatic
    fun showTextButton(text: String, horizontalPadding: Boolean, selected: Boolean, onClick: () -> Any?, composer: Composer, changed: Int) = composeWith(composer) {
        Theme.chip(text = text, selected = selected, modifier = if (horizontalPadding) androidx.compose.ui.Modifier.padding(horizontal = 12.dp) else androidx.compose.ui.Modifier,
            onClick = { onClick() })
    }
}

/** The avatar editor drawn at [alpha]: chips that reset the avatar and remove it; both are off while a request runs. */
object AvatarEditorScreen {
    @JvmStatic
    fun AvatarEditor(model: GameViewModel, alpha: Float, composer: Composer, changed: Int) = composeWith(composer) {
        val scope = androidx.compose.runtime.rememberCoroutineScope()
        val busy = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
        androidx.compose.foundation.layout.Row(androidx.compose.ui.Modifier.alpha(alpha), horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp)) {
            Theme.chip(text = LocalizedText.localize("СБРОСИТЬ", "RESET"), enabled = !busy.value, onClick = {
                busy.value = true
                scope.launch(block = ResetAvatarJob(model, busy, null))
            })
            Theme.chip(text = LocalizedText.localize("УДАЛИТЬ", "REMOVE"), enabled = !busy.value, onClick = {
                busy.value = true
                scope.launch(block = AvatarRemoveJob(model, busy, null))
            })
        }
    }
}

/** The feedback level the sound lambdas read ([Haptics.levelState]); [markChanged] ticks when a value was edited. */
object Soundscape {
    @JvmField
    val state: MutableState<HapticsLevel> = Haptics.levelState

    @JvmStatic
    fun markChanged() = Haptics.playSoftTap()
}

/** The modes of a two-way switch (SwitchModeMappings maps their ordinals). */
enum class SwitchMode { ON, OFF }

/**
 * A [NestedScrollConnection] whose pre-scroll Java can implement: the offsets as packed longs (x in
 * the high 32 bits, y in the low ones, as FloatPair reads them) and the source as 1 for a drag, 2
 * for a fling.
 */
abstract class PreScrollConnection : androidx.compose.ui.input.nestedscroll.NestedScrollConnection {
    abstract fun onPreScroll(available: Long, source: Int): Long

    override fun onPreScroll(available: androidx.compose.ui.geometry.Offset, source: androidx.compose.ui.input.nestedscroll.NestedScrollSource): androidx.compose.ui.geometry.Offset {
        val packed = (available.x.toRawBits().toLong() shl 32) or (available.y.toRawBits().toLong() and 0xFFFFFFFFL)
        val kind = if (source == androidx.compose.ui.input.nestedscroll.NestedScrollSource.UserInput) 1 else 2
        val used = onPreScroll(packed, kind)
        return androidx.compose.ui.geometry.Offset(Float.fromBits((used shr 32).toInt()), Float.fromBits(used.toInt()))
    }
}

/** A marker of the spot being edited: its [title] and position. */
data class CollectionMarker(@JvmField val lat: Double, @JvmField val lon: Double, @JvmField val title: String)

/** The certificate pins of a `tls-pins.json` text that are valid today ([parsePins]). */
object PinParser {
    @JvmStatic
    fun parse(text: String): List<String> = parsePins(text, java.time.LocalDate.now())
}

/** A tap on the map with the spots found around it. */
data class MapPick(@JvmField val lat: Double, @JvmField val lon: Double, @JvmField val spots: List<Portal>)

/**
 * The semantics of a status badge (StatusBadge): one description of title, subtitle and
 * description, and a click action named [actionLabel] that runs [onClick]. [kind] is the merged
 * lambda's id and is not used.
 */
class BadgeSemantics(
    private val title: String?,
    private val subtitle: String?,
    private val description: String?,
    private val onClick: (() -> Any?)?,
    private val actionLabel: String?,
    private val kind: Int,
) : (androidx.compose.ui.semantics.SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: androidx.compose.ui.semantics.SemanticsPropertyReceiver) {
        val text = listOfNotNull(title, subtitle, description).filter { it.isNotEmpty() }.joinToString(". ")
        receiver.contentDescription = text
        val click = onClick ?: return
        receiver.onClick(label = actionLabel) { click(); true }
    }
}

/**
 * The inside of a status badge (StatusBadge): the title, bold while [active] and [selected], and
 * unless [compact] the subtitle, beside the title when [wide], under it otherwise. [color] is the
 * badge's fill, drawn around this content.
 */
class StatusBadgeContent(
    private val active: Boolean,
    private val selected: Boolean,
    private val color: Long,
    private val title: String,
    private val compact: Boolean,
    private val wide: Boolean,
    private val subtitle: String?,
) : Function3<androidx.compose.foundation.layout.BoxWithConstraintsScope, Composer, Int, Unit> {
    override fun invoke(scope: androidx.compose.foundation.layout.BoxWithConstraintsScope, composer: Composer, changed: Int) = composeWith(composer) {
        val c = ThemeColors.currentTheme()
        val textColor = if (active) c.text else c.textSecondary
        val sub = subtitle?.takeIf { !compact && it.isNotEmpty() }
        val titleText: @androidx.compose.runtime.Composable () -> Unit = {
            androidx.compose.material3.Text(title, color = textColor, maxLines = 1,
                fontWeight = if (active && selected) androidx.compose.ui.text.font.FontWeight.Bold else null)
        }
        if (wide) {
            androidx.compose.foundation.layout.Row(horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(6.dp)) {
                titleText()
                if (sub != null) androidx.compose.material3.Text(sub, color = c.textSecondary, maxLines = 1)
            }
        } else {
            androidx.compose.foundation.layout.Column(horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally) {
                titleText()
                if (sub != null) androidx.compose.material3.Text(sub, color = c.textSecondary, maxLines = 1)
            }
        }
    }
}

/**
 * The modifier blocks of the count badge (BadgeCountLabel), chosen by [kind]: 14 is the graphics
 * layer (clipped to its rectangle), 15 draws a one-pixel outline behind the text.
 */
class ModifierBlockLambda(private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            14 -> (p1 as androidx.compose.ui.graphics.GraphicsLayerScope).clip = true
            else -> {
                val scope = p1 as androidx.compose.ui.graphics.drawscope.DrawScope
                scope.drawRect(ThemeColors.darkBrown, style = androidx.compose.ui.graphics.drawscope.Stroke(1f))
            }
        }
    }
}

/**
 * The error text of a report form (ReportButtonsLambda's media-report form, id 29): the server's
 * reason as [ReportLambda] id 2 reads it, else the error described.
 */
class ReportLambda2(val sourceId: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = ReportLambda(2)(p1) ?: GameViewModel.describeError(p1 as Throwable)
}

/**
 * The pick callback of the link target list (ScreenLambda2, [kind] 5): the tapped target goes into
 * [picked]. [mode], [game] and [portal] are the list's context and are not read here.
 */
class UiCallbackLambda(
    private val mode: LinkMode?,
    private val picked: MutableState<*>,
    private val game: GameViewModel?,
    private val portal: Portal?,
    private val kind: Int,
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        (picked as MutableState<Any?>).value = p1
    }
}

/**
 * Draws the path of [spec] through [positions] (FillColumnInvoker's canvas): a line from each
 * position to the next, shifted right by [xPad] and kept [bottomPad] above the bottom, with a dot
 * on the last one; accent colored for a recursive path, secondary otherwise. Entries that are
 * not offsets are skipped.
 */
class PathDrawer(
    private val spec: PathSpec,
    private val positions: List<*>,
    private val xPad: Float,
    private val bottomPad: Float,
) : (androidx.compose.ui.graphics.drawscope.DrawScope) -> Unit {
    override fun invoke(scope: androidx.compose.ui.graphics.drawscope.DrawScope) {
        val c = ThemeColors.currentTheme()
        val color = if (spec.recursive) c.accent else c.textSecondary
        val maxY = scope.size.height - bottomPad
        val points = positions.filterIsInstance<androidx.compose.ui.geometry.Offset>()
            .map { androidx.compose.ui.geometry.Offset(it.x + xPad, minOf(it.y, maxY)) }
        for (i in 0 until points.size - 1) scope.drawLine(color, points[i], points[i + 1], strokeWidth = 2f)
        points.lastOrNull()?.let { scope.drawCircle(color, 4f, it) }
    }
}

/**
 * The link-planning overlay's state as DetailLayoutFactory installs it on the view model
 * ([GameViewModel.overlayHandler]): the stroke and radius it is drawn with, its scope, the spots
 * ([children], [items]), the interaction states, the path animator, the link mode and the spot it
 * belongs to ([portal]).
 */
class OverlayHandler(
    @JvmField val strokeWidth: Float,
    @JvmField val radius: Float,
    @JvmField val scope: CoroutineScope,
    @JvmField val children: ArrayList<*>,
    @JvmField val items: List<*>,
    @JvmField val offsetState: MutableState<*>,
    @JvmField val highlightState: MutableState<*>,
    @JvmField val colorState: MutableState<*>,
    @JvmField val sizeState: MutableState<*>,
    @JvmField val progressState: MutableState<*>,
    @JvmField val visibleState: MutableState<*>,
    @JvmField val hoverState: MutableState<*>,
    @JvmField val pressedState: MutableState<*>,
    @JvmField val enabledState: MutableState<*>,
    @JvmField val focusState: MutableState<*>,
    @JvmField val selectedState: MutableState<*>,
    @JvmField val dragState: MutableState<*>,
    @JvmField val expandedState: MutableState<*>,
    @JvmField val checkedState: MutableState<*>,
    @JvmField val errorState: MutableState<*>,
    @JvmField val host: GameViewModel,
    @JvmField val animator: PathState,
    @JvmField val mode: LinkMode,
    @JvmField val portal: Portal,
)

/**
 * Java-readable theme values for ToggleAction3, which imports these nested names
 * (`import app.ui2.AcJavaFields.ThemeColors;`, `…GameTheme;`) over the Kotlin ones.
 */
object AcJavaFields {
    /** The theme as that Java reads it: [timestamp] is the packed colour of a timed notice (the secondary text colour). */
    class GameTheme(@JvmField val timestamp: Long)

    object ThemeColors {
        @JvmStatic
        fun currentTheme(): GameTheme = GameTheme(app.ui2.ThemeColors.currentTheme().textSecondary.value.toLong())
    }
}
