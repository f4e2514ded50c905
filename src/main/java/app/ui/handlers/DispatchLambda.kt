/*
 * Packs many small UI callbacks into one Function0 class. The caller picks a kind code and a
 * payload, and invoke() casts the payload to the type that kind expects and runs one action, such
 * as cancelling a job, choosing a glyph set, unregistering sensor listeners, opening a store page
 * or reading a Compose value. Some kinds return a value (a size, a float, a key list or a debug
 * string), and the rest return Unit. A payload of the wrong type for its kind makes the cast throw
 * ClassCastException.
 */
package app.ui.handlers

import android.content.Intent
import android.hardware.SensorManager
import android.net.Uri
import app.ui2.AppContext
import app.ui2.CompassSensor
import app.ui2.Counters
import app.ui2.GameViewModel
import app.ui2.GlyphManager
import app.ui2.GlyphSetStore
import app.ui2.Haptics
import app.ui2.Listener
import app.ui2.MapSessionState
import app.ui2.MarkLayer
import app.ui2.ManifestSet
import app.ui2.PermissionRequester
import app.ui2.PhotoJob
import app.ui2.PhotoQueue
import app.ui2.SensorTracker
import app.ui2.SoundManager
import app.ui2.SoundSettings
import app.ui2.Strings
import app.ui2.UserPack
import java.io.File
import java.lang.ref.WeakReference
import kotlin.math.roundToInt
import ru.lanbeto.app.MainActivity
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState

// Zero-argument callback; kind selects what invoke() does with payload
class DispatchLambda(val kind: Int, val payload: Any?) : Function0<Any?> {
	
	/**
	 * Kinds 3 and 4 get typed constructors, so their payload always matches the cast made for them
	 * in invoke().
	 */
	constructor(set: ManifestSet) : this(3, set)
	
	constructor(pack: UserPack) : this(4, pack)
	
	override fun invoke(): Any? {
		return when (kind) {
			
			// Kind 0 hands back the payload unchanged, which lets generateSequence in SequencesKt
			// use it as the supplier of the seed.
			0x0 -> payload
			
			0x1 -> {
				// Only a weak reference is held, so a view model that has been collected yields an
				// empty string rather than being kept alive.
				val vm = (payload as WeakReference<GameViewModel?>).get()
				// Debug summary of the current map and UI state
				vm?.let { vm ->
					val mapBbox = vm.map
					
					val allTiles = vm.tiles()
					// Keeps the tiles whose lat and lon fall inside the map bounds, edges
					// included; with no bounds every tile counts, so each pair of counts below
					// shows equal numbers.
					val tiles = mapBbox?.let { box -> allTiles.filter { box.south <= it.lat && it.lat <= box.north && box.west <= it.lon && it.lon <= box.east } } ?: allTiles
					
					// Each non-null entry names a piece of UI state that is currently set;
					// listOfNotNull drops the rest, and an empty list later prints as "map".
					val stored = listOfNotNull(
						vm.portal?.let { "card" },
						vm.stateValue?.let { "pile" },
						if (vm.uiState2 != null || vm.selectedSpot != null) "glyph"
						else null,
						vm.pickup?.let { "link" },
						if (vm.premium) "ranets"
						else null,
						if (vm.isActive) "board"
						else null,
						if (vm.isBusy4 || vm.mapConfig != null) "profile"
						else null,
						if (vm.isBusy2) "auth"
						else null,
						if (vm.isBusy3) "packs"
						else null,
						if (vm.isSending) "notices"
						else null,
						if (vm.isConnected2) "turn"
						else null,
						if (vm.admin || vm.pageState.value) "mod"
						else null,
						if (vm.missionsAllowed) "missions"
						else null,
						vm.clock.run { if (isSubmitting || ready.value) "submit" else null },
						vm.eventFlowB.value?.let { "insert" },
						vm.ownerState?.let { "pick" },
						vm.fields?.let { "reward" },
					)
					
					// Gives the file size in whole mebibytes by integer division, so 1.9 MiB
					// prints as 1; if getting the context throws, -1 is shown instead.
					val tileMb = runCatching {
						File(AppContext.getContext().filesDir, "mbgl-offline.db")
							.length() / 1048576
					}.getOrDefault(-1L)
					// Rounds to one decimal: 12.34 becomes 123.4, which rounds to 123 and then
					// gives 12.3; with no cached value it prints "-".
					val z = vm.cachedDistance?.let { (it.toDouble() * 10).roundToInt() / 10.0 } ?: "-"
					val tilt = if (vm.isReady4) " 3d" else ""
					// Each "a/b" pair reads as the count inside the bounds over the total count.
					val counts = "z $z$tilt pts ${tiles.size}/${allTiles.size} lamps ${tiles.sumOf { it.resources.size }}/${allTiles.sumOf { it.resources.size }} links ${vm.cubes.size} fields ${vm.pendingList.size} globs ${vm.spots.size} piles ${vm.items.size} tiles ${tileMb}mb ui ${stored.joinToString(",").ifEmpty { "map" }} ov ${Counters.state.size}"
					
					counts
				} ?: ""
			}
			
			// Cancels the running job and clears the field, so a later call finds null and does
			// nothing.
			0x2 -> {
				(payload as MapSessionState).job?.cancel()
				(payload as MapSessionState).job = null
				Unit
			}
			
			0x3 -> {
				GlyphManager.clearOwnGlyphSet()
				GlyphManager.setSelectedGlyphSetKey((payload as ManifestSet).id)
				Unit
			}
			
			0x4 -> {
				val id = (payload as UserPack).sha256
				GlyphManager.useOwnGlyphSet(id)
				Unit
			}
			
			0x5 -> {
				// Plays the rejection haptic and shows a localized notice that the set still
				// awaits approval.
				Haptics.playRejected()
				(payload as GlyphSetStore).setMessage(
					Strings.localize(
						"Набор ещё не допущен — отправь на одобрение",
						"This set isn't approved yet — send it for review",
					), true
				)
				Unit
			}
			
			0x6 -> {
				// unregisterListener returns nothing, so this kind yields Unit.
				val tracker = (payload as SensorTracker)
				tracker.sensorManager.unregisterListener(tracker.sensorListener)
			}
			
			0x7 -> {
				(payload as List<*>).size
			}
			
			0x8 -> {
				val context = (payload as MainActivity)
				val pkg = context.packageName
				// API 30 and later read the installer from getInstallSourceInfo, while older
				// versions use the deprecated call; any exception gives null, which picks the
				// single fallback link. Each of the two known installers maps to its own store
				// links.
				val source = runCatching {
					if (android.os.Build.VERSION.SDK_INT >= 30) {
						context.packageManager.getInstallSourceInfo(pkg).installingPackageName
					} else {
						@Suppress("DEPRECATION")
						context.packageManager.getInstallerPackageName(pkg)
					}
				}.getOrNull() as String?
				val store = when (source) {
					"com.android.vending" -> listOf(
						"market://details?id=$pkg",
						"https://play.google.com/store/apps/details?id=$pkg",
					)
					"ru.vk.store" -> listOf("https://www.rustore.ru/catalog/app/$pkg")
					else -> listOf("https://vendor.example/")
				}
				// Open the first link that some activity can handle
				for (uri in store) {
					// startActivity throws when no activity can handle the URI, and runCatching
					// turns that into a failure so the next link is tried; if every link fails,
					// nothing opens.
					if (runCatching {
							context.startActivity(
								Intent(
									Intent.ACTION_VIEW,
									Uri.parse(uri)
								).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
							)
						}.isSuccess) break
				}
				Unit
			}
			
			// Kinds 9 and 0x11 read a current Compose value that must be a Number and return it as
			// a Float.
			0x9 -> {
				((payload as Animatable<*, *>).value as Number).toFloat()
			}
			
			0xa -> {
				val layer = (payload as MarkLayer)
				layer.sceneHandle
			}
			
			0xb -> {
				PhotoQueue.removeItem((payload as PhotoJob).id, true)
				Unit
			}
			
			0xC -> {
				// Removes the shared CompassSensor.instance from whichever SensorManager is passed
				// in.
				val sensorManager = payload as SensorManager
				sensorManager.unregisterListener(CompassSensor.instance)
			}
			
			0xd -> {
				(payload as PermissionRequester).incrementAskCount()
				Unit
			}
			
			0xE -> {
				// The haptic pulse plays before the listener's callback runs with a null argument.
				Haptics.playAmbientPulse()
				(payload as Listener).callback.invoke(null)
				Unit
			}
			
			// Items whose key is not an Int are skipped, so the list can be shorter than the
			// number of visible items.
			0xf -> {
				((payload as LazyListState).layoutInfo.visibleItemsInfo as Iterable<*>).mapNotNull { item ->
					(item as LazyListItemInfo).key as? Int
				}
			}
			
			0x10 -> {
				(payload as ArrayList<*>).size
			}
			
			0x11 -> {
				((payload as androidx.compose.runtime.State<*>).value as Number).toFloat()
			}
			
			else -> {
				// Any kind not matched above, negatives included, plays the sound category from a
				// SoundSettings payload.
				SoundManager.playCategory((payload as SoundSettings).setting)
				Unit
			}
		}
	}
}
