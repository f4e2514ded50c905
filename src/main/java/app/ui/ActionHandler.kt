/*
 * One callable class implements many small Compose and Android callbacks. Each instance picks its
 * behaviour by index and casts its two captured values and the invoke argument to whatever that
 * branch expects. The branches cover posted-Runnable removal, mutex unlocking and focus handling.
 * They also handle parsing a server-sent event stream into StreamSession state and view-model
 * calls, graphics-layer and draw animations, autofill, accessibility actions, lifecycle observers
 * that return disposal handles, permission requests, a location-provider receiver and
 * memory-status lines. A captured value of the wrong type fails with ClassCastException only when
 * invoke runs.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.ui

import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import app.ui2.BitmapUploadCoroutine
import app.ui2.CallEndReason
import app.ui2.CallbackAction
import app.ui2.DelayedAction2
import app.ui2.FadeState
import app.ui2.GameViewModel
import app.ui2.GlyphSetStore
import app.ui2.Helpers
import app.ui2.sc
import app.ui2.stageB
import app.ui2.ItemPageLoadJob
import app.ui2.JsonUtils
import app.ui2.LinkCandidate
import app.ui2.linkId
import app.ui2.checkPermissions
import app.ui2.LinkOpener
import app.ui2.LocalizedText
import app.ui2.MapHolder
import app.ui2.MapLifecycleObserver
import app.ui2.MapOverlayController
import app.ui2.MapSessionState
import app.ui2.MapViewDisposer
import app.ui2.MemoryMonitor
import app.ui2.MissionPoint
import app.ui2.OrientationListener
import app.ui2.OverlayConfig
import app.ui2.PermissionRequester
import app.ui2.Portal
import app.ui2.PortalCallbacks
import app.ui2.ProgressSink
import app.ui2.ReceiverRegistration
import app.ui2.StreamSession
import app.ui2.ThemeColors
import app.ui2.ToggleState
import app.ui2.UriLoadContinuation
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.launch
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.SoftwareKeyboardController

// Callback whose behaviour is selected by [index]; [first] and [second] are the captured values.
class ActionHandler(val first: Any?, val index: Int, val second: Any?) : (Any?) -> Any? {

	/**
	 * Builds the stream-reading handler, index 4, from the end-reason holder and the view model.
	 * The scope is not captured.
	 */
	constructor(scope: CoroutineScope, endReason: Ref.ObjectRef<CallEndReason>, viewModel: GameViewModel) : this(endReason, 4, viewModel)

	/**
	 * Dispatches on index. Any index outside 0..28 reaches the memory-line parser in the else
	 * branch.
	 */
	override fun invoke(p1: Any?): Any? {
			when(index) {
				// Cancels the captured Runnable's pending posts on the captured Handler.
				0 -> {
						(first as android.os.Handler).removeCallbacks(second as Runnable)
						return (Unit)
				}
				// Unlocks with no owner token. Unlocking a mutex that is not locked throws
				// IllegalStateException.
				1 -> {
						(first as kotlinx.coroutines.sync.Mutex).unlock(null)
						return (Unit)
				}
				2 ->  { 
						val focusState = p1 as FocusState
						// Only gaining focus launches the bring-into-view job; losing focus does
						// nothing.
						if (focusState.isFocused) {
							val requester = second as androidx.compose.foundation.relocation.BringIntoViewRequester
							val action = DelayedAction2(requester, null)
							(first as CoroutineScope).launch(block = action)
						}
						return (Unit)
				}
				3 -> {
						val context = first as Context
						val onChanged = second as androidx.camera.core.ImageCapture
						val listener = OrientationListener(context, onChanged)
						// The listener is enabled only if orientation can be detected, but
						// disposal disables it in either case.
						if (listener.canDetectOrientation()) {
							listener.enable()
						}
						return object : androidx.compose.runtime.DisposableEffectResult { override fun dispose() = listener.disable() }
				}
				4 -> {
						val endReason = first as Ref.ObjectRef<CallEndReason>
						val viewModel = second as GameViewModel
						val source = p1 as okio.BufferedSource

						// Shared counter incremented once per stream invocation.
						StreamSession.pendingCount++
						var eventName = "message"
						// Server-sent events: lines accumulate until a blank line ends the event.
						val pending = StringBuilder()

						while (true) {
							// readUtf8Line returns null at end of input. That ends the loop, and
							// the branch returns Unit.
							val line = source.readUtf8Line() ?: break
							when {
								// A blank line dispatches the collected data. For example, "event:
								// tick", "data: {"rev":5}" and then "" set revision to 5 and post
								// tick to the view model. A blank line with no data only resets
								// the name to message.
								line.length == 0 -> {
									if (pending.length > 0) {
										val raw = pending.toString()
										// Payloads that are not JSON objects are still dispatched;
										// only the revision update is skipped.
										val parsed = runCatching { JSONObject(raw) }.getOrNull()
										if (parsed != null) {
											JsonUtils.optInteger("rev", parsed)?.let { StreamSession.revision = it.toInt() }
										}
										when (eventName) {
											"bye" -> {
												// bye records BYE in the shared holder and stops
												// reading at once, leaving later lines unread.
												endReason.element = CallEndReason.BYE
												return (Unit)
											}
											"hello" -> {
												StreamSession.fastRetry = true
												StreamSession.active = true
											}
											else -> {
												// Copied into a val so the posted lambda keeps this
												// event's name, not a later reassignment.
												val event = eventName
												StreamSession.mainHandler.post { viewModel.onStreamEvent(event) }
											}
										}
										// Cleared after dispatch so the next event's data does not
										// append to this one.
										pending.setLength(0)
									}
									eventName = "message"
								}
								line.startsWith(":") -> { /* SSE comment, ignored */ }
								else -> {
									// Splits at the first colon and drops a single following
									// space. "data: abc" and "data:abc" both give field data with
									// value abc, while a bare "data" gives an empty value.
									val colon = line.indexOf(':')
									val field = if (colon < 0) line else line.substring(0, colon)
									val value = if (colon < 0) "" else line.substring(colon + 1).removePrefix(" ")
									when (field) {
										"event" -> eventName = value
										"data" -> {
											// Several data lines are joined with newlines, so
											// "data: a" then "data: b" yields a, newline, b.
											if (pending.length > 0) pending.append('\n')
											pending.append(value)
										}
										"id" -> value.toIntOrNull()?.let { StreamSession.revision = it }
										// other fields are ignored
									}
								}
							}
						}
						return (Unit)
				}
				5 ->  { 
						val progress = p1 as Float
						// Runs only while the captured flag is false.
						if (!((first as MutableState<*>).value as Boolean)) {
							val session = second as MapSessionState
							var stage = session.currentStage
							// The stage is resolved on first use: stageB's value when stateA is
							// non-null, otherwise sc. It is then cached, so later stateA changes
							// are not seen. A null result is resolved again on the next call.
							if (stage == null) {
								stage = if (session.stateA.value != null) {
									session.stageB.value as ProgressSink?
								} else {
									session.sc
								}
								session.currentStage = stage
							}
							stage?.setProgress(progress)
						}
						return (Unit)
				}
				6 ->  { 
						val focusState = p1 as FocusState
						val autofill = first as androidx.compose.ui.autofill.Autofill?
						if (autofill != null) {
							val focused = focusState.isFocused
							val node = second as androidx.compose.ui.autofill.AutofillNode
							val id = node.id
							autofill as androidx.compose.ui.autofill.Autofill
							if (focused) {
								// Gaining focus before the node has a bounding box throws
								// IllegalStateException with this message.
								val pos = checkNotNull(node.boundingBox) {
									"requestAutofill called before onChildPositioned()"
								}
								val bounds = Rect(Math.round(pos.left), Math.round(pos.top),
										Math.round(pos.right), Math.round(pos.bottom))
								// Focus gained requests autofill for the node; focus lost cancels
								// it.
								autofill.requestAutofillForNode(node)
							} else {
								autofill.cancelAutofillForNode(node)
							}
						}
						return (Unit)
				}
				7 ->  { 
						val layerScope = p1 as GraphicsLayerScope
						val progress = first as Animatable<*, *>
						// Alpha follows the progress, while the extra downward shift shrinks to
						// zero as progress reaches 1.
						layerScope.alpha = (progress.value as Number).toFloat()
						// With progress 0.25, the shift is 0.75 times layerScope.size.height.
						val remaining = 1.0F - (progress.value as Number).toFloat()
						val shift = layerScope.size.height * remaining
						val base = second as Animatable<*, *>
						// At progress 1, only the base animatable's value remains as translation.
						layerScope.translationY = (base.value as Number).toFloat() + shift
						return (Unit)
				}
				8 -> {
						// Hides the soft keyboard if one is available, then clears focus either
						// way.
						val keyboard = first as SoftwareKeyboardController?
						if (keyboard != null) {
							(keyboard as SoftwareKeyboardController).hide()
						}
						(second as FocusManager).clearFocus()
						return (Unit)
				}
				9 ->  { 
						// A null Uri launches nothing; otherwise the load job runs in the captured
						// scope.
						val fileUri = p1 as Uri?
						if (fileUri != null) {
							val store = second as GlyphSetStore
							val job = UriLoadContinuation(store, fileUri, null)
							(first as CoroutineScope).launch(block = job)
						}
						return (Unit)
				}
				10 ->  { 
						val coordinates = p1 as LayoutCoordinates
						// Width is stored as at least 1, so a zero-width layout records 1.
						val width = coordinates.size.width.coerceAtLeast(1)
						(first as MutableIntState).intValue = width
						// Top of this node's bounds in root coordinates, with clipping by
						// ancestors enabled.
						val bounds = coordinates.findRootCoordinates().localBoundingBoxOf(coordinates, true)
						(second as MutableFloatState).floatValue = bounds.top
						return (Unit)
				}
				11 ->  { 
						val semantics = p1 as SemanticsPropertyReceiver
						// Next and Previous actions wrap the same callback with CallbackAction
						// indices 4 and 5. Their labels come from LocalizedText.
						semantics.contentDescription = first as String
						val callback = second as (Any?) -> Any?
						val actions = arrayOf(
								CustomAccessibilityAction(LocalizedText.localize("Следующая", "Next"), CallbackAction(4, callback)),
								CustomAccessibilityAction(LocalizedText.localize("Предыдущая", "Previous"), CallbackAction(5, callback)))
						semantics.customActions = listOf(*actions)
						return (Unit)
				}
				12 ->  { 
						val frameStamp = p1 as Long
						val stamp = first as Ref.LongRef
						// A negative stored stamp skips accumulation, so that frame only records
						// its stamp.
						if (stamp.element >= 0L) {
							val elapsed = second as MutableFloatState
							val current = elapsed.floatValue
							// The difference is in nanoseconds and becomes seconds. Frames
							// 16,666,667 ns apart add about 0.0167. A 0.5 s gap is clamped to
							// 1/30, about 0.0333, and a backwards stamp adds 0.
							val delta = (frameStamp - stamp.element) / 1E9f
							val clamped = delta.coerceIn(0f, 1f / 30f)
							elapsed.floatValue = clamped + current
						}
						stamp.element = frameStamp
						return (Unit)
				}
				13 ->  { 
						// Registers a ResumeFlagObserver on a fresh flag; the returned result
						// removes the observer on dispose.
						val flag = Ref.BooleanRef()
						val viewModel = second as GameViewModel
						val observer = ResumeFlagObserver(flag, 2, viewModel)
						val lifecycle = first as Lifecycle
						lifecycle.addObserver(observer)
						return object : androidx.compose.runtime.DisposableEffectResult { override fun dispose() = lifecycle.removeObserver(observer) }
				}
				14 ->  { 
						val page = p1 as Int
						// Launches a load job for the requested page on the captured list state.
						val pageJob = ItemPageLoadJob(second as LazyListState, page, null)
						(first as CoroutineScope).launch(block = pageJob)
						return (Unit)
				}
				15 ->  { 
						// For the captured portal's own id, returns the config's default offset.
						// For any other id, returns the offset of the first non-hidden toggle for
						// that portal, or null.
						val portalId = p1 as Int
						// The config provider is read from state on every call, so the latest
						// provider is used.
						val provider = (first as MutableState<*>).value as () -> Any?
						val config = provider.invoke() as OverlayConfig
						val portal = second as Portal
						if (portalId != portal.id) {
							val match = (config.items as Iterable<*>).firstOrNull {
								val state = it as ToggleState
								state.portal.id == portalId && !state.hidden
							} as ToggleState?
							return if (match != null) match.offset else null
						}
						return config.defaultOffset
				}
				16 ->  {
						val coordinates = p1 as LayoutCoordinates
						val linkId = (second as LinkCandidate).linkId
						// Stores the y offset within the parent, rounded and keyed by link id. A
						// node with no parent stores 0.
						val parent = coordinates.parentLayoutCoordinates
						val position = ((if (parent != null) parent.localPositionOf(coordinates, Offset.Zero) else Offset.Zero).y).roundToInt()
						(first as HashMap<Any?, Any?>).put(linkId, position)
						return (Unit)
				}
				17 ->  {
						val draw = p1 as DrawScope
						val width = draw.size.width
						val two = 2f
						// The centre starts 40dp right of the horizontal middle and moves left
						// 80dp per unit of the first state. At density 1 on a 400px canvas with a
						// value of 0.5, x is 40 + 200 - 40 = 200.
						val startX = with(draw) { 40.dp.toPx() } + width / two
						val travel = with(draw) { 80.dp.toPx() }
						val center = Offset(startX - ((first as androidx.compose.runtime.State<*>).value as Number).toFloat() * travel, draw.size.height / two - with(draw) { 20.dp.toPx() })
						val scale = with(draw) { 18.dp.toPx() }
						// Radius is the second state's value times 18dp. The circle is filled at
						// 35% accent alpha and outlined with a 2dp stroke at 80%.
						val radius = ((second as androidx.compose.runtime.State<*>).value as Number).toFloat() * scale
						draw.drawCircle(ThemeColors.currentTheme().accent.copy(alpha = 0.35F), radius, center)
						val strokeColor = ThemeColors.currentTheme().accent.copy(alpha = 0.8F)
						val strokeWidth = with(draw) { two.dp.toPx() }
						draw.drawCircle(strokeColor, radius, center, style = Stroke(strokeWidth))
						return (Unit)
				}
				18 ->  { 
						// Observer and disposer share these two BooleanRefs, so flags the observer
						// sets are visible at disposal. The memory listener is handed to the
						// disposer as well.
						val lastResumed = Ref.BooleanRef()
						val actives = Ref.BooleanRef()
						val controller = second as MapOverlayController
						val observer = MapLifecycleObserver(controller, lastResumed, actives)
						val lifecycle = first as Lifecycle
						lifecycle.addObserver(observer)
						val listener = MemoryMonitor.addListener(PortalCallbacks(controller, 1))
						return MapViewDisposer(listener, lifecycle, observer, actives, controller, lastResumed)
				}
				19 ->  {
						val permitted = p1 as Boolean
						val state = second as MutableState<Bitmap?>
						val old = state.value
						// The pending bitmap is cleared whatever the result. It is uploaded only
						// when permission was granted and a bitmap was pending.
						state.value = null
						if (permitted && old != null) {
							val upload = BitmapUploadCoroutine(old, null)
							(first as CoroutineScope).launch(block = upload)
						}
						return (Unit)
				}
				20 ->  {
						val point = p1 as MissionPoint
						// Delegates spot selection to Helpers with the captured callback and view
						// model.
						Helpers.selectSpot(first as () -> Unit, second as GameViewModel, point)
						return (Unit)
				}
				21 ->  {
						val holder = second as MapHolder
						// Registers a MapHolderObserver and returns a disposer given the
						// lifecycle, the observer and the holder.
						val observer = MapHolderObserver(1, holder)
						val lifecycle = first as Lifecycle
						lifecycle.addObserver(observer)
						return MapHolderDisposer(lifecycle, observer, holder, 3)
				}
				22 ->  {
						val layerScope = p1 as GraphicsLayerScope
						val fraction = ((first as Animatable<*, *>).value as Number).toFloat()
						val props = second as FadeState
						// The fade state's alpha is scaled by the animatable's value, so 0.8 times
						// 0.5 gives 0.4.
						layerScope.alpha = props.computeAlpha(false) * fraction
						return (Unit)
				}
				23 ->  {
						val layerScope = p1 as GraphicsLayerScope
						val rotation = first as MutableFloatState
						// Translation follows the first state. Rotation is translation over
						// divisor times 4 degrees, so 50 over 200 gives 1 degree, and a divisor of
						// 0 gives an infinite or NaN rotation.
						layerScope.translationX = rotation.floatValue
						val divisor = second as MutableFloatState
						layerScope.rotationZ = rotation.floatValue / divisor.floatValue * 4f
						return (Unit)
				}
				24 ->  {
						val path = p1 as String
						// Paths starting with a slash are prefixed with the API base URL, so /help
						// becomes apiUrl + /help. Anything else opens as given.
						val url = if (path.startsWith("/")) app.ui2.EndpointRegistry.apiUrl + path else path
						LinkOpener.openUrlInTab(first as Activity, second as GameViewModel, url)
						return (Unit)
				}
				// Counts one more permission ask, then has the view model recheck permissions.
				25 ->  { 
						(first as PermissionRequester).incrementAskCount()
						(second as GameViewModel).checkPermissions()
						return (Unit)
				}
				26 ->  {
						val launcher = first as ActivityResultLauncher<Array<String>>
						val perm = p1 as Array<String>
						// If launching the request throws, the ask counter is still incremented,
						// so failed launches count as attempts.
						try {
							launcher.launch(perm)
						} catch (e: Exception) {
							(second as PermissionRequester).incrementAskCount()
						}
						return (Unit)
				}
				27 ->  { 
						val ctx = first as Context
						val state = second as MutableIntState
						// Increments the counter on each location-provider change broadcast, which
						// lets observers of the state react.
						val rx = object : android.content.BroadcastReceiver() { override fun onReceive(c: Context?, i: android.content.Intent?) { state.intValue++ } }
						val filter = IntentFilter("android.location.PROVIDERS_CHANGED")
						var registered = false
						try {
							// API 33 added the export flag for receivers. NOT_EXPORTED keeps other
							// apps from delivering to this one.
							if (Build.VERSION.SDK_INT >= 33) {
								ctx.registerReceiver(
										rx,
										filter,
										Context.RECEIVER_NOT_EXPORTED
								)
							} else {
								@Suppress("UnspecifiedRegisterReceiverFlag")
								ctx.registerReceiver(rx, filter)
							}
							// Reached only if registration did not throw. The outcome is passed to
							// the returned ReceiverRegistration.
							registered = true
						} catch (e: Exception) {
						}
						return (ReceiverRegistration(registered, ctx, rx))
				}
				28 ->  {
						(first as Ref.FloatRef).element = 0.0F
						(second as androidx.compose.ui.input.pointer.util.VelocityTracker).c()
						return (Unit)
				}
				else -> {
						val line = p1 as String
						if (line.startsWith("VmRSS:")) {
							val digitsOnly = buildString { for (ch in line) if (ch.isDigit()) append(ch) }
							(first as Ref.DoubleRef).element = digitsOnly.toDouble() / 1024.0
						} else if (line.startsWith("VmHWM:")) {
							val digits = buildString { for (ch in line) if (ch.isDigit()) append(ch) }
							(second as Ref.DoubleRef).element = digits.toDouble() / 1024.0
						}
						return (Unit)
				}
			}
	}
}
