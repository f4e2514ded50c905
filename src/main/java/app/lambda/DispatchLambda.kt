/*
 * Bundles fifteen numbered function bodies plus a fallback behind one class: the constructor fixes
 * `kind`, and each invoke call casts `state` and both arguments to the types that branch expects,
 * then runs only that branch. The branches cover a delimiter search, a coroutine-context check for
 * flow emission, a collator comparator, a screen-to-map point conversion, float state updates,
 * launching photo processing, handling an update-install result, and re-invoking several
 * composables with a captured argument. The class keeps nothing between calls except what a branch
 * writes into the captured `state`, so a mismatched `kind` and `state` fails at the first cast.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
package app.lambda

import android.graphics.Bitmap
import app.ui2.AccountForms
import app.ui2.AppPrefs
import app.ui2.Availability
import app.ui2.BitmapProcessingBlock
import app.ui2.EmailFormState
import app.ui2.Failed
import app.ui2.FeedbackItem
import app.ui2.GameComposables
import app.ui2.GameScreens
import app.ui2.GlyphSetStore
import app.ui2.InstallRequest
import app.ui2.ItemInfo
import app.ui2.LatLon
import app.ui2.LocalizedText
import app.ui2.MedalInfo
import app.ui2.PhotoEdit
import app.ui2.Pile
import app.ui2.PinController
import app.ui2.PinUploadContinuation
import app.ui2.ProfileScreenCalls as ProfileScreens
import app.ui2.ProjectionContext
import app.ui2.PublicPlayer
import app.ui2.SignalState
import app.ui2.StateStore
import app.ui2.StatusPanels
import app.ui2.SubLimits
import app.ui2.UpdateManager
import app.ui2.UpdateState
import java.text.Collator
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.updateChangedFlags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineStart

// Several two-argument lambdas sharing one class; `kind` selects the body.
public class DispatchLambda(
    @JvmField val kind: Int,
    @JvmField val state: Any?
) : (Any?, Any?) -> Any? {

    // The first argument is not used.
    constructor(ignored: Int, kind: Int, state: Any?) : this(kind, state)

    /**
     * Which arguments matter depends on the branch: composable branches read only `arg1`, branch 8
     * ignores `arg2` and branch 13 ignores `arg1`.
     */
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        // Any `kind` outside 0..14 falls through to the update-install handler at the end, not to
        // an error.
        return when (kind) {
            0 -> {
                val sequence = arg1 as CharSequence
                val startIndex = arg2 as Int
                // Case-sensitive search for any captured char; a hit is always one char long, so
                // "a,b" with ',' from 0 gives (1, 1), and no hit gives null.
                val index = sequence.indexOfAny(state as CharArray, startIndex, false)
                if (index >= 0) Pair(index, 1) else null
            }
            1 -> {
                // `arg1` is the running fold value; it is incremented for each matching element
                // and set to Int.MIN_VALUE on the first mismatch, so the caller can compare the
                // total against the collector's element count.
                var count = arg1 as Int
                val element = arg2 as CoroutineContext.Element
                val key = element.key
                val collected = (state as kotlinx.coroutines.flow.internal.SafeCollector<*>).collectContext[key]
                if (key === kotlinx.coroutines.Job) {
                    val expected = collected as kotlinx.coroutines.Job?
                    var current: kotlinx.coroutines.Job? = element as kotlinx.coroutines.Job
                    var found: kotlinx.coroutines.Job? = null
                    // Walk up through scope coroutines to the job that really emits.
                    while (current != null) {
                        // Stops at the expected job or at the first job that is not a
                        // ScopeCoroutine; scope coroutines are skipped by climbing through their
                        // parent handles.
                        if (current === expected || current !is kotlinx.coroutines.internal.ScopeCoroutine<*>) {
                            found = current
                            break
                        }
                        val handle = current.parentHandle
                        current = handle?.parent
                    }
                    // Reaching a null parent leaves `found` null, which only passes when the
                    // collector also recorded no job.
                    if (found !== expected) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n" +
                            "\t\tChild of $found, expected child of $expected.\n" +
                            "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                            "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                    // A job counts toward the total only when the collector actually recorded one.
                    if (expected != null) count++
                } else if (element !== collected) {
                    // Any other element that differs from the collector's copy marks the whole
                    // context as changed.
                    count = Int.MIN_VALUE
                } else {
                    count++
                }
                count
            }
            2 -> {
                val composer = arg1 as Composer
                // Re-runs the composable with the captured argument; `arg2` is ignored and the
                // changed mask is rebuilt from 1 each time.
                val changed = updateChangedFlags(1)
                GameScreens.FeedbackRow(state as FeedbackItem, composer, changed)
                Unit
            }
            3 -> {
                val composer = arg1 as Composer
                val changed = updateChangedFlags(1)
                GameScreens.MedalBadge(state as MedalInfo, composer, changed)
                Unit
            }
            4 -> {
                val left = arg1 as ItemInfo
                val right = arg2 as ItemInfo
                // Orders items by name through the captured Collator, so ordering follows its
                // locale rules rather than raw char codes.
                val leftName = left.name
                val rightName = right.name
                (state as Collator).compare(leftName, rightName)
            }
            5 -> {
                val composer = arg1 as Composer
                val changed = updateChangedFlags(1)
                GameScreens.PlayerCard(state as PublicPlayer, composer, changed)
                Unit
            }
            6 -> {
                val x = arg1 as Float
                val y = arg2 as Float
                val context = state as ProjectionContext
                // Screen coordinates are shifted by the context offsets before unprojecting; a
                // null point yields a null result.
                val point = context.projection.unproject(x - context.offsetX, y - context.offsetY)
                // With projected y = 0, atan(e^0) * 2 = π/2, so latitude is 0; x is passed through
                // as longitude unchanged.
                if (point != null) {
                    // Inverse Mercator: projected y back to latitude in degrees.
                    val latitude = (Math.atan(Math.exp(point.y)) * 2 - 1.5707963267948966) * 180 / 3.141592653589793
                    val longitude = point.x
                    LatLon(latitude, longitude)
                } else {
                    null
                }
            }
            7 -> {
                val composer = arg1 as Composer
                val changed = updateChangedFlags(1)
                ProfileScreens.SignalIndicator(state as SignalState, composer, changed)
                Unit
            }
            8 -> {
                // Writes the value straight into the captured float state, replacing what it held.
                val targetValue = arg1 as Float
                (state as MutableFloatState).floatValue = targetValue
                Unit
            }
            9 -> {
                val bitmap = arg1 as Bitmap
                val edit = arg2 as PhotoEdit
                val controller = state as PinController
                // The bitmap is published to the controller before processing starts.
                controller.bitmapState.value = bitmap
                val frame = controller.cropFrame()
                val snapshot = StateStore.snapshot()
                val scale = if (snapshot != null) snapshot.scale else null
                val viewModel = controller.viewModel
                val scope = viewModel.viewModelScope
                val dispatcher = Dispatchers.IO
                val block = BitmapProcessingBlock(bitmap, controller, frame, scale, null)
                val start = CoroutineStart.DEFAULT
                val context = scope.coroutineContext + dispatcher
                // Processing runs on the IO dispatcher within the view model's scope, so it is
                // cancelled with that scope.
                val job = scope.launch(context, start, block)
                // Pairs the job with the bitmap it works on.
                controller.pendingJob = Pair(bitmap, job)
                // The continuation receives the same job and bitmap and runs in the scope's own
                // context, not on IO.
                viewModel.viewModelScope.launch(block = PinUploadContinuation(controller, bitmap, job, null))
                // Edit, busy and error flags are reset only after both coroutines are launched.
                controller.setEdit(edit)
                controller.setBusy(false)
                controller.setError(null)
                Unit
            }
            10 -> {
                val composer = arg1 as Composer
                val changed = updateChangedFlags(1)
                StatusPanels.LimitsPanel(state as SubLimits, composer, changed)
                Unit
            }
            11 -> {
                val composer = arg1 as Composer
                val changed = updateChangedFlags(1)
                StatusPanels.PileView(state as Pile, composer, changed)
                Unit
            }
            12 -> {
                val composer = arg1 as Composer
                val changed = updateChangedFlags(1)
                AccountForms.EmailForm(state as EmailFormState, composer, changed)
                Unit
            }
            13 -> {
                // Adds `arg2` to the shared float cell; for example 2.5 plus 1.0 leaves 3.5.
                val delta = arg2 as Float
                (state as Ref.FloatRef).element += delta
                Unit
            }
            14 -> {
                val composer = arg1 as Composer
                val changed = updateChangedFlags(1)
                GameComposables.GlyphPicker(state as GlyphSetStore, composer, changed)
                Unit
            }
            else -> {
                // `arg1` reports whether the install was accepted; `arg2` carries the installer's
                // message, if any.
                val accepted = arg1 as Boolean
                val message = arg2 as String?
                val manager = state as UpdateManager
                val current = manager.currentState()
                val installing = if (current is InstallRequest) current else null
                // Acts only on a refused install while an install request is current; anything
                // else returns Unit without changes.
                if (installing != null && !accepted) {
                    // Clears the pending-update flag so a refused install is not treated as still
                    // pending.
                    AppPrefs.get().edit().remove("update_pending").apply()
                    val logMessage = "install refused: " + (message ?: "?")
                    manager.events.log(logMessage)
                    // "status 6:" means the device ran out of storage.
                    val outOfSpace = message != null && message.startsWith("status 6:", false)
                    val release = installing.release
                    val forced = installing.forced
                    val nextState: UpdateState
                    // No message returns the state to available for the same release, keeping its
                    // forced flag.
                    if (message == null) {
                        nextState = Availability(release, forced)
                    } else {
                        val errorMessage = if (outOfSpace) {
                            LocalizedText.localize(
                                "Не хватает места на телефоне для обновления. Освободи немного памяти и повтори.",
                                "Not enough space on your phone for the update. Free up some storage and try again."
                            )
                        } else {
                            LocalizedText.localize(
                                "Установка не удалась. Повтори или скачай игру с download.example.",
                                "Couldn't install. Try again or get the game from download.example."
                            )
                        }
                        // A message keeps the release and forced flag but records a localized
                        // reason: storage text when the message starts with "status 6:", generic
                        // retry text otherwise.
                        nextState = Failed(release, forced, errorMessage)
                    }
                    manager.setState(nextState)
                    // The modal is hidden only for an optional update refused without a message;
                    // forced updates and failures keep it shown.
                    if (!forced && message == null) {
                        manager.setModalVisible(false)
                    }
                }
                Unit
            }
        }
    }
}
