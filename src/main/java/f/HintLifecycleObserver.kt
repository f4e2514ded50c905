package f

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * The lifecycle observer that MultiLambda kind 1 registers for its screen: when the screen stops
 * (goes to the background), the shown hint is closed and the pending announcement and the blur
 * source are dropped; the active tab ([activeTab]) is kept for the return.
 */
class d_2(
    private val showHint: MutableState<Any?>,
    private val announce: MutableState<Any?>,
    private val blurHash: MutableState<Any?>,
    private val activeTab: MutableIntState,
    private val kind: Int,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event != Lifecycle.Event.ON_STOP) return
        showHint.value = if (showHint.value is Boolean) false else null
        announce.value = null
        blurHash.value = null
    }
}
