/*
 * Builds a no-argument callback that runs one of several actions, chosen by kind and fed from
 * untyped fields. Kind 0 settles a map session's pending work: it cancels, finishes or runs it, or
 * calls p2.a_2.w when there is none. Kind 1 applies an item choice to a Listener behind
 * ThrottleGate. Kind 2 refills a snapshot map from a key list. Any other kind asks
 * GoogleAuthController to verify a phone number.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

class ActionRunner2 : Function0<Unit> {
    val kind: Int
    val target: Any?
    val arg: Any?
    val callback: Any?
    val flag: Boolean

    /**
     * Kinds 1 and 2 can only be made with this constructor; a kind outside 0 to 2 falls through to
     * the phone verification branch.
     */
    constructor(kind: Int, target: Any?, arg: Any?, callback: Any?, flag: Boolean) {
        this.kind = kind
        this.target = target
        this.arg = arg
        this.flag = flag
        this.callback = callback
    }

    /**
     * arg and callback are passed to verifyPhoneNumber in that order, with resend as the last
     * argument.
     */
    constructor(controller: GoogleAuthController, code: String, phoneNumber: String, resend: Boolean) {
        kind = 3
        target = controller
        arg = code
        flag = resend
        callback = phoneNumber
    }

    constructor(enabled: Boolean, session: MapSessionState, cancelled: MutableState<Boolean>, counter: MutableIntState) {
        kind = 0
        flag = enabled
        target = session
        arg = cancelled
        callback = counter
    }

    override fun invoke() {
        when (kind) {
            0 -> {
                if (flag) {
                    val session = target as MapSessionState
                    val cancelled = arg as MutableState<Boolean>
                    val counter = callback as MutableIntState
                    // pendingTask is cleared before it is cancelled or finished, so a second
                    // invoke does not act on the same task again.
                    val task = session.pendingTask
                    session.pendingTask = null
                    // When cancelled is set, the task is cancelled without the haptic pulse, and
                    // pendingAction is not used.
                    if (cancelled.value) task?.cancel()
                    else {
                        if (task != null) {
                            val level = Haptics.levelState
                            Haptics.playAmbientPulse()
                            task.finish()
                        } else {
                            // pendingAction is consulted only when no task is pending; p2.a_2.w
                            // runs only when both are absent.
                            val action = session.pendingAction.value as (() -> Unit)?
                            if (action != null) {
                                val level = Haptics.levelState
                                Haptics.playAmbientPulse()
                                action.invoke()
                            } else {
                                p2.a_2.w(counter, 1)
                            }
                        }
                    }
                }
            }
            1 -> {
                // When tryAcquire returns true, this branch does nothing at all, not even the
                // haptic pulse.
                val throttled = ThrottleGate.tryAcquire()
                if (!throttled) {
                    val level = Haptics.levelState
                    Haptics.playAmbientPulse()
                    val listener = target as Listener
                    val item = arg as ItemBox
                    val clear = flag
                    val fallback = callback as () -> Unit
                    val itemKind = item.kind
                    val sameKind = listener.key == itemKind
                    val setter = listener.setter as ValueSetter
                    // On a key match the setter gets the item id, or null when flag is set; on a
                    // mismatch it is cleared only if listener.current is set, otherwise fallback
                    // runs.
                    if (sameKind) {
                        setter.invoke(if (!clear) item.id else null)
                    } else {
                        val current = listener.current
                        if (current != null) {
                            setter.invoke(null)
                        } else {
                            fallback.invoke()
                        }
                    }
                }
            }
            2 -> {
                val level = Haptics.levelState
                Haptics.playAmbientPulse()
                val reset = flag
                val keys = target as List<*>
                val values = arg as SnapshotStateMap<String, Int>
                val counts = callback as LinkedHashMap<String, Int>
                // Example: with reset false, counts {a=2} and keys [a, b], values becomes a=2,
                // b=0; with reset true both are 0. Keys of values that are missing from keys stay
                // as they were.
                for (v in keys) {
                    val str = v as String
                    var value: Int = 0
                    if (!reset) {
                        val stored = counts[str]
                        value = stored ?: 0
                    }
                    values.put(str, value)
                }
            }
            else -> {
                val controller = target as GoogleAuthController
                val countryCode = arg as String
                val local = callback as String
                controller.verifyPhoneNumber(countryCode, local, flag)
            }
        }
    }
}
