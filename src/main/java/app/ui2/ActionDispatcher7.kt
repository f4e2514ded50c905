/*
 * Packs many small UI callbacks into one function object. Each instance stores an untyped
 * receiver, an integer label and an argument, and invoke() casts both to whatever the chosen
 * branch expects before acting. Branches update Compose state, launch coroutines on a view model
 * or a given scope, play haptics, request permissions or forward to callbacks. The casts are
 * unchecked, so each caller must pair a label with the receiver and argument types its branch
 * casts to, or invoke() throws ClassCastException. Any label other than 0 to 28 falls through to
 * the playback branch.
 */
package app.ui2

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.SystemClock
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.UriHandler
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableLongState

/** Runs one of several UI actions, chosen by [label], on [receiver] with [argument]. */
class ActionDispatcher7(val receiver: Any?, val label: Int, val argument: Any?) : () -> Unit {

    /**
     * Lets callers pass the argument first with a MutableState receiver; it only reorders the
     * values into the primary constructor.
     */
    constructor(argument: Any?, receiver: MutableState<*>, label: Int) : this(receiver, label, argument)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (label) {
            0 -> {
                val stack = receiver as MutableState<List<*>>
                // Pops only when the top entry equals argument, so a stale callback does nothing.
                // For example, with stack [A, B] and argument A, no pop happens.
                if (stack.value.lastOrNull() == argument) NameScreens.popLast(stack)
            }
            1 -> {
                val mgr = receiver as SensorManager
                // Registers CompassSensor at the UI delay rate; the sensor cast allows a null
                // argument.
                mgr.registerListener(CompassSensor, argument as Sensor?,
                    SensorManager.SENSOR_DELAY_UI)
            }
            2 -> {
                Haptics.playAmbientPulse()
                val model = receiver as GameViewModel
                val note = argument as Notice
                resetMapFlags(model)
                // Submission notices carry no name; otherwise the part after ": " is the name.
                val cnt = if (note.title.contains("Решения") ||
                        note.title.contains("Submission updates")) null
                    else note.title.indexOf(": ").takeIf { it >= 0 }
                        ?.let { note.title.substring(it + 2).trim() }?.takeIf { it.isNotEmpty() }
                // For example, the title "Portal: Alpha " gives the name "Alpha", while a title
                // with no ": " or nothing after it gives null.
                val key = SubFocusKey(note.subId, note.portalId, cnt)
                // The haptic and resetMapFlags run synchronously; only setSearchFocus runs inside
                // the view model's coroutine scope.
                model.viewModelScope.launch {
                    model.setSearchFocus(key)
                }
            }
            3 -> {
                Haptics.playAmbientPulse()
                val tab = argument as Int
                val model = receiver as GameViewModel
                resetMapFlags(model)
                model.viewModelScope.launch {
                    model.selectTab(tab)
                }
            }
            4 -> {
                val launcher = receiver as ActivityResultLauncher<String>
                // Prompts only on API 33 or higher, where POST_NOTIFICATIONS is a runtime
                // permission, and only while the prompt state is still false.
                val needPrompt = Build.VERSION.SDK_INT >= 33 &&
                        !(EventsNotifications.notificationsPromptState.value as Boolean)
                val act = argument as Activity
                if (needPrompt) {
                    // Both the in-memory state and the persisted "notify_asked" flag are set
                    // before launching, so a later tap goes to settings even if the launch throws.
                    EventsNotifications.notificationsPromptState.value = true
                    AppContext.prefs.edit().putBoolean("notify_asked", true).apply()
                    // If no activity can handle the permission request, openNotificationSettings
                    // is used instead.
                    try { launcher.launch(Manifest.permission.POST_NOTIFICATIONS) }
                    catch (e: ActivityNotFoundException) { openNotificationSettings(act) }
                } else openNotificationSettings(act)
            }
            5 -> {
                // The lambda passed to requestPermissions calls setGeoPrompt(false) on this model.
                val model = argument as GameViewModel
                (receiver as PermissionRequester).requestPermissions { model.setGeoPrompt(false) }
            }
            6 -> {
                // animateTo suspends, so it runs inside a coroutine launched in the receiver
                // scope.
                val animatable = argument as Animatable<Float, AnimationVector1D>
                (receiver as CoroutineScope).launch { animatable.animateTo(1f) }
            }
            // done[0] works as a one-shot skip. With [true], the first invoke only resets it to
            // false; later invokes call argument.
            7 -> { val done = receiver as BooleanArray; if (done[0]) done[0] = false else (argument as () -> Any?)() }
            8 -> (receiver as (PickedOption) -> Unit)(argument as PickedOption)
            9 -> {
                Haptics.playAmbientPulse()
                val accShown = receiver as MutableState<Boolean>
                // The uptime is stamped into argument[0] only when going from hidden to shown.
                // false stamps the time and becomes true; true becomes false with no stamp.
                if (!accShown.value) (argument as LongArray)[0] = SystemClock.uptimeMillis()
                accShown.value = !accShown.value
            }
            10 -> {
                // With route parameters, their onClose runs; with none, the view model's portal
                // card is cleared.
                val r = (receiver as RouteSheetParams?); if (r != null) r.onClose() else (argument as GameViewModel).setPortalCard(null)
            }
            11 -> (receiver as MutableState<Any?>).value = argument as DialogChoice?
            12 -> (receiver as MutableState<Any?>).value = argument as PanelChoice?
            13 -> {
                (receiver as MutableState<Any?>).value = null
                val counter = argument as MutableLongState
                // The state is cleared first, then setGeo receives one more than counter.longValue.
                setGeo(counter, counter.longValue + 1L)
            }
            // The overlay collapses before the menu action's onClick runs.
            14 -> {
                (receiver as OverlayState).setExpanded(false)
                (argument as MenuAction).onClick()
            }
            15 -> {
                Haptics.playAmbientPulse()
                val entry = argument as ChosenEntry
                (receiver as (ChosenEntry) -> Unit)(entry)
            }
            16 -> {
                val model = receiver as GameViewModel
                val kind = argument as ItemBox
                val owned = mergeCountMaps(model, kind)
                // Uses the kind's freeSpace flag from missionState, falling back to
                // kind.isStampAlbum() when the mission state or the kind entry is missing.
                val capKind = model.missionState?.kinds?.get(kind.kind)?.freeSpace ?: kind.isStampAlbum()
                // Free space is capacity minus photos, clamped at zero. For example, capacity 50
                // with 53 photos gives 0. Kinds without the flag are treated as unlimited.
                val freeSpace = if (capKind) Math.max(0, getCapacity(model) - countPhotos(model)) else Int.MAX_VALUE
                val take = limitCounts(owned, freeSpace)
                // When limitCounts leaves nothing to take, the full-backpack message goes to
                // recordPlace with the warning colour and 2200L, and no sync is launched.
                if (take.isEmpty()) model.recordPlace(
                    LocalizedText.localize("В РАНЦЕ НЕТ МЕСТА — ОСВОБОДИ", "BACKPACK IS FULL — MAKE ROOM"),
                    ThemeColors.currentTheme().warning, 2200L)
                else model.viewModelScope.launch { model.syncKind(kind.kind, take) }
            }
            17 -> (receiver as MutableState<Any?>).value = argument as PromptChoice?
            18 -> {
                Haptics.playRejected()
                val blocked = argument as List<Portal>
                // Takes the shortest rewrite wait among blocked portals. An empty list gives null,
                // which selects the "no spots" message.
                val wait = blocked.map { it.secondsUntilRewrite() }.minOrNull()
                (receiver as MutableState<Any?>).value = if (wait != null) {
                    LocalizedText.localize(
                        "Точку недавно перезаписали — снова через ${TextFormat.formatDuration(wait)}.",
                        "This spot was recorded over recently. Try again in ${TextFormat.formatDuration(wait)}."
                    )
                } else {
                    LocalizedText.localize("Рядом нет точек другой стороны в эфире.", "No other side's spots on air nearby.")
                }
            }
            19 -> (receiver as (Portal) -> Unit)(argument as Portal)
            20 -> {
                // Stores the trimmed clipboard text, capped at 200 characters. A missing or blank
                // clip leaves the state unchanged.
                val clip = (argument as ClipboardManager).getText()
                if (clip != null) {
                    val pasted = clip.text.trim().takeIf { it.isNotEmpty() }
                    if (pasted != null) (receiver as MutableState<Any?>).value = pasted.take(200)
                }
            }
            21 -> {
                val result = receiver as DropResult
                val items = result.items
                val model = argument as GameViewModel
                if (items.isNotEmpty()) {
                    val unique = ArrayList<DropCard>()
                    val counts = HashMap<Int, Int>()
                    // Ids that were not owned before this drop.
                    val fresh = HashSet<Int>()
                    // One pass fills all three collections. unique keeps the first card per id in
                    // order, counts tallies each id, and fresh takes ids whose alreadyOwned flag
                    // is false or missing at that index.
                    items.forEachIndexed { index, card ->
                        if (counts[card.id] == null) unique.add(card)
                        counts[card.id] = (counts[card.id] ?: 0) + 1
                        if (!result.alreadyOwned.getOrElse(index) { false }) fresh.add(card.id)
                    }
                    if (unique.isNotEmpty()) {
                        val labels = unique.associate { card ->
                            val isNew = if (fresh.contains(card.id)) 1 else 0
                            // A fresh id's first copy counts as new, not as a copy. An id seen 3
                            // times and fresh gives "NEW · +2 COPIES"; seen once and not fresh
                            // gives "+1 COPY".
                            val copies = (counts[card.id] ?: 1) - isNew
                            var label = if (copies > 0) {
                                "+$copies " + TextFormat.plural(copies, LocalizedText.localize("КОПИЯ", "COPY"),
                                    LocalizedText.localize("КОПИИ", "COPIES"), LocalizedText.localize("КОПИЙ", "COPIES"))
                            } else ""
                            if (isNew != 0) {
                                label = if (label.isEmpty()) LocalizedText.localize("НОВЫЙ", "NEW")
                                    else LocalizedText.localize("НОВЫЙ · " + label, "NEW · " + label)
                            } else if (label.isEmpty()) {
                                label = LocalizedText.localize("+1 КОПИЯ", "+1 COPY")
                            }
                            card.id to label
                        }
                        // Panels are dismissed before the reveal is set, and the reveal starts at
                        // the first unique card.
                        dismissPanels(model)
                        model.dropReveal.value = DropReveal(unique, unique[0], labels)
                    }
                } else {
                    dismissPanels(model)
                    // For an empty drop, the empty notice is set only when no sheet is active and
                    // the model is not busy.
                    if (model.activeSheet() == null && !model.isBusy()) model.setEmptyNotice(true)
                }
            }
            22 -> {
                val model = argument as GameViewModel
                (receiver as CoroutineScope).launch { model.reloadGame() }
            }
            23 -> {
                val portal = argument as Portal?
                if (portal != null) (receiver as MutableState<Any?>).value = portal
            }
            24 -> {
                // A non-null error plays the rejected haptic and goes to recordPlace with the
                // alert colour and 2200L; null plays only the tap haptic.
                val err = receiver as String?
                if (err != null) {
                    Haptics.playRejected()
                    val color = ThemeColors.currentTheme().alertColor
                    (argument as GameViewModel).recordPlace(err, color, 2200L)
                } else Haptics.playAmbientTap()
            }
            25 -> (receiver as MutableState<Any?>).value = argument as MenuChoice?
            26 -> (receiver as AccountLinker).signOut(argument as () -> Any?)
            27 -> {
                val outcome = argument as AuthOutcome?
                val success = outcome as? AuthSuccess
                // Outcomes other than AuthSuccess, including null, still call linkProvider, with
                // an empty token.
                val token = if (success != null) success.session.token else ""
                (receiver as AccountLinker).linkProvider("yandex", token, true)
            }
            28 -> {
                val uriHandler = receiver as UriHandler
                val url = argument as String
                // runCatching discards any exception openUri throws, so a URI that cannot be
                // opened does nothing.
                runCatching { uriHandler.openUri(url) }
            }
            else -> {
                val state = receiver as PlaybackState?
                val controller = argument as PlaybackController
                // Playing or buffering pauses. Ended calls replay(false). Any other state,
                // including null, calls play.
                if (state !is Playing && state !is Buffering) {
                    if (state is Ended) controller.replay(false) else controller.play()
                } else controller.pause()
            }
        }
    }
}
