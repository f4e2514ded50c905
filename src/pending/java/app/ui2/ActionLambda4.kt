/*
 * Holds five untyped slots and a mode number; invoke casts the slots back by mode and then either
 * launches a request coroutine, writes UI state, or returns a Boolean. The secondary constructors
 * reorder their arguments into slots, so where a value lands depends on which constructor built
 * the object: the api passed first to the mode 4 and mode 7 constructors ends up in fourth. A slot
 * holding the wrong type for its mode fails with a ClassCastException only when invoke runs.
 */
package app.ui2

import android.app.Activity
import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ActionLambda4(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val mode: Int,
) : () -> Any {

    /**
     * Stores error in third and the two animatables in fourth and fifth, the slots mode 2 reads.
     */
    constructor(
        scope: CoroutineScope,
        busy: MutableState<Boolean>,
        from: Animatable<Float, AnimationVector1D>,
        to: Animatable<Float, AnimationVector1D>,
        error: MutableState<String?>,
    ) : this(scope, busy, error, from, to, 2)

    /**
     * The argument named first is stored in the first slot even though it is passed third; mode 5
     * and the reset branch rely on this order.
     */
    constructor(
        second: MutableState<*>,
        third: MutableState<*>,
        first: MutableState<*>,
        fourth: MutableState<*>,
        fifth: MutableState<*>,
        mode: Int,
    ) : this(first as Any?, second, third, fourth, fifth, mode)

    constructor(
        api: GameViewModel,
        target: LocationTarget,
        context: Context,
        name: String,
        pick: PortalPickResult,
    ) : this(target, context, name, api, pick, 4)

    constructor(
        api: GameViewModel,
        portal: Portal,
        item: ItemRef,
        onDone: () -> Unit,
        state: MutableState<String?>,
    ) : this(portal, state, item, api, onDone, 7)

    override fun invoke(): Any {
        when (mode) {
            // Marks busy and clears the old error before launching, so the UI updates at once;
            // unlike modes 3 and 6 there is no busy check, so repeated calls launch again.
            0 -> {
                val busy = second as MutableState<Boolean>
                busy.value = true
                val error = third as MutableState<String?>
                error.value = null
                val request = ActivityRequestCoroutine(fourth as GameViewModel, fifth as Activity, busy, error)
                (first as CoroutineScope).launch(block = request)
            }

            // Writes the state, then all three callbacks, into the queue object.
            1 -> {
                val rq = first as RequestQueue
                rq.state.value = second as UiState
                rq.queue = third as () -> Unit
                rq.callback = fourth as (String) -> Unit
                rq.onDone = fifth as () -> Unit
            }

            2 -> launchOnce(
                first as CoroutineScope,
                second as MutableState<Boolean>,
                fourth as Animatable<Float, AnimationVector1D>,
                fifth as Animatable<Float, AnimationVector1D>,
                third as MutableState<String?>,
                null,
            )

            3 -> {
                val busy = second as MutableState<Boolean>
                // The busy check stops a second request from starting while one is still running.
                if (!busy.value) {
                    busy.value = true
                    val error = third as MutableState<String?>
                    error.value = null
                    val request = ApiRequestCoroutine(fourth as GameViewModel, fifth as () -> Unit, busy, error)
                    (first as CoroutineScope).launch(block = request)
                }
            }

            4 -> {
                // The item takes the chosen name, the picked index and a fixed count of 1.
                val item = ItemRef(third as String, (fifth as PortalPickResult).index, 1)
                ActionHelper.openLocation(
                    fourth as GameViewModel,
                    first as LocationTarget,
                    second as Context,
                    item,
                )
            }

            // true while any of the watched states still holds something
            5 -> return !((second as MutableState<*>).value == null &&
                (third as MutableState<*>).value == null &&
                (first as MutableState<*>).value == null &&
                !readFlag(fourth as MutableState<Boolean>) &&
                (fifth as MutableState<*>).value == null)

            // Starts only when the state is not busy and no pending pair is held; ambient audio
            // stops before busy is set.
            6 -> {
                val busy = second as MutableState<Boolean>
                if (!busy.value) {
                    val pending = third as MutableState<Pair<*, *>?>
                    if (pending.value == null) {
                        ApiClient.stopAmbientAudio()
                        busy.value = true
                        val request = PortalRequestCoroutine(fourth as GameViewModel, fifth as Portal, busy, pending)
                        (first as CoroutineScope).launch(block = request)
                    }
                }
            }

            7 -> {
                val api = fourth as GameViewModel
                val request = PortalItemCoroutine(api, first as Portal, third as ItemRef)
                // GameScreens.runOnce receives the callback, api and status state along with the
                // request.
                GameScreens.runOnce(fifth as () -> Unit, api, second as MutableState<String?>, request)
            }

            else -> {
                (third as MutableState<Any?>).value = null
                (first as MutableState<FilterMode>).value = FilterMode.DEFAULT
                (second as MutableState<String>).value = ""
                (fourth as MutableState<Any?>).value = null
                (fifth as MutableIntState).intValue = 0
            }
        }
        // Every mode but 5 returns Unit. Any mode outside 0 to 7 resets the filter states instead.
        return Unit
    }
}
