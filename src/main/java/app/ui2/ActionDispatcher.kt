/*
 * Packs many small callbacks into one Function1. The constructor's tag picks a branch in invoke,
 * argument is the value captured when the callback was built, and o is the value passed on each
 * call. Most branches cast argument, and o where they use it, to the types that tag expects, so a
 * wrong pairing fails with a ClassCastException only when the callback runs. Branches that only
 * cause an effect, such as setting semantics labels, scaling a graphics layer, trimming a cache or
 * moving focus, return Unit. The others return a value they look up or compute. A tag without its
 * own branch falls through to the MapSpot predicate at the end.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package app.ui2

import android.location.Location
import android.view.View
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.effects.ExecutorTask
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.ExecutorService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.jvm.functions.Function1
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.semantics.contentDescription

class ActionDispatcher(private val tag: Int, private val argument: Any?) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        when (tag) {
            // Returns the captured value unchanged and ignores o.
            0 -> return argument
            1 -> return ExecutorTask(11, argument as ExecutorService)
            3 -> {
                val b = Unit
                val it = o as Boolean
                // The view model is held only weakly, so once it has been collected the call does
                // nothing and returns Unit.
                val vm = (argument as WeakReference<GameViewModel>).get() ?: return b
                if (!it) return b
                // Only for a true input, drops every pending key that no longer appears in items.
                vm.connection.pending.keys.retainAll(vm.connection.items)
                return b
            }
            6 -> {
                val b = Unit
                val it = o as LayoutCoordinates
                (argument as androidx.compose.ui.autofill.AutofillNode).b = it.boundsInWindow()
                return b
            }
            9 -> {
                val b = Unit
                // Launches a DelayedAction3 around the given block in the captured scope and
                // returns Unit at once, without waiting for the block to finish.
                val block = o as Function1<Boolean, Unit>
                (argument as CoroutineScope).launch(block = DelayedAction3(block, null))
                return b
            }
            11 -> {
                val i = o as Int
                // i must be a valid index into the captured list, or the lookup throws.
                val item = (argument as ArrayList<DrumRow>)[i]
                return item.key
            }
            13 -> {
                val b = Unit
                val it = o as Location?
                val lt = argument as LocationTracker2
                // A null location or an inactive tracker is ignored rather than forwarded.
                if (it != null && lt.active) {
                    lt.onLocation(it)
                }
                return b
            }
            15 -> {
                val b = Unit
                val json = o as String
                val uo = argument as MarkLayer
                // Does nothing once the layer has failed or when it has no surface. Otherwise it
                // passes the json with a "points " prefix to fallbackToMap and queues updateStatus
                // on mainHandler instead of running it inline.
                if (!uo.failed) {
                    if (uo.surface != null) {
                        uo.fallbackToMap("points $json")
                        val r = Runnable { uo.updateStatus() }
                        uo.mainHandler.post(r)
                    }
                }
                return b
            }
            16 -> {
                val b = Unit
                val msg = o as String
                val view = argument as View
                view.announceForAccessibility(msg)
                return b
            }
            17 -> {
                val b = o as String
                val res = (argument as H2.s_2).m(b)
                return res
            }
            20 -> {
                val json = o as String
                val opts = (argument as l0.t_2).N as JSONObject
                return JsonFields.lookup(json, opts)
            }
            21, 23 -> {
                val b = Unit
                val flag = o as Boolean

                val cache = argument as BitmapLruCache
                // true clears the whole cache. false trims it to half its maximum by integer
                // division, so a maximum of 7 trims to 3.
                if (flag) cache.evictAll() else cache.trimToSize(cache.maxSize() / 2)

                return b
            }
            25 -> {
                val s = o as LayoutCoordinates
                val cb = argument as PortalCallbacks
                val c = s.findRootCoordinates()
                cb.onPositioned.invoke(c.a(s, true).b)

                return Unit
            }
            27 -> {
                val receiver = o as SemanticsPropertyReceiver
                val t = argument as NextLevelMedals
                val n = Strings.tierLabel(t.tier)
                val have = t.have
                val need = t.need
                // The count shown is capped at need, so have 7 and need 5 reads as 5 of 5. A
                // Russian and an English text are both handed to localize.
                receiver.contentDescription = LocalizedText.localize("$n: ${minOf(have, need)} из $need",
                        "${Strings.tierLabel(t.tier)}: ${minOf(have, need)} of $need")
                return Unit
            }
            14 -> {
                val l = o as GraphicsLayerScope
                val value = ((argument as androidx.compose.runtime.State<*>).value as Number).toFloat()
                // The state's value scales both axes equally, so 1.2 draws the layer at 120% in
                // width and height.
                l.scaleX = value
                l.scaleY = value
                return Unit
            }
            // Moves focus to the next element below and ignores o.
            5 -> {
                val b = Unit
                (argument as androidx.compose.ui.focus.FocusManager).moveFocus(androidx.compose.ui.focus.FocusDirection.Down)
                return b
            }
            26 -> {
                val it = o as String;
                val r = argument as Map<String, String>
                val mapped = r[it]
                // A mapped label is uppercased with Locale.ROOT, so the result does not change
                // with the device language. A key with no mapping goes to Strings.defaultLabel
                // instead.
                return if (mapped != null) mapped.uppercase(Locale.ROOT) else Strings.defaultLabel(it)
            }
            22 -> return ExecutorTask(18, argument as TimedEntry)
            24 -> return (argument as MapController).view
            19 -> return (argument as MapHolder).view
            4 -> {
                val p = o as ListEntry
                val r = argument as ListEntry

                // Compares ids only, so two entries that differ in any other field still count as
                // equal.
                return p.id == r.id
            }
            10 -> {
                val receiver = o as SemanticsPropertyReceiver
                val call = argument as InsertCard
                val t = call
                val item = Strings.formatDetail(t.detail)
                val pos = t.number
                receiver.contentDescription = LocalizedText.localize(
                        "Вкладыш номер $pos, ${t.label}, $item",
                        "Insert #$pos, ${t.label}, ${Strings.formatDetail(t.detail)}"
                    )
                return Unit
            }
            2 -> {
                val receiver = o as SemanticsPropertyReceiver
                val call = argument as TelegramCode
                val t = call
                // Joins the code's characters with spaces after the localized prefix, so "4821"
                // with the English prefix gives "Code: 4 8 2 1". An empty code leaves only the
                // prefix.
                receiver.contentDescription = LocalizedText.localize("Код: ",
                        "Code: ") + (if (t.code.isEmpty()) emptyList<Char>() else if (t.code.length == 1) listOf(t.code[0]) else t.code.toList()).joinToString(
                        " "
                    )
                return Unit
            }
            28 -> {
                val receiver = o as SemanticsPropertyReceiver
                val t = argument as MedalInfo
                receiver.contentDescription = Strings.medalDescription(t)
                return Unit
            }
            8 -> {
                val b = Unit
                val receiver = o as SemanticsPropertyReceiver
                val t = argument as Sig
                receiver.contentDescription = t.text
                return b
            }
            18 -> {
                val receiver = o as SemanticsPropertyReceiver
                val t = argument as BannerTile
                // A null title falls back to the localized word for route.
                receiver.contentDescription = t.title ?: LocalizedText.localize("Маршрут", "Route")
                return Unit
            }
            7 -> {
                val b = o as String
                val t = argument as HashMap<String, Int>
                // A key not in the map counts as 0.
                return t[b] ?: 0
            }
            12 -> {
                val b = Unit
                val value = o as Float
                val h = argument as ViewPulseController
                h.scale = value
                // The new scale is stored first, then onChanged runs if it is set.
                h.onChanged?.invoke()
                return b
            }
            else -> {
                // True only when the spot's owner equals the profile's name, it has entries, it
                // has fewer than 4 links (null links count as 0), and countFor the profile's id is
                // below 2. A null profile always gives false, because a non-null owner cannot
                // equal a null name.
                val t = o as MapSpot
                val profile = argument as Profile?
                return t.owner != null && t.owner == profile?.name && t.entries.isNotEmpty() && (t.links?.size
                        ?: 0) < 4 && t.countFor(profile?.id) < 2
            }
        }
    }
}
