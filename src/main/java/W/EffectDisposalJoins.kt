package W

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

/**
 * What a DisposableEffect undoes when it leaves: kind 9 marks the shared ref [a] (an IntRef) as
 * disposed, kind 10 removes observer [b] from lifecycle [a], kind 13 clears the two states [a], [b].
 */
class L_2(private val a: Any?, private val kind: Int, private val b: Any?) : DisposableEffectResult {
    @Suppress("UNCHECKED_CAST")
    override fun dispose() {
        when (kind) {
            9 -> (a as kotlin.jvm.internal.Ref.IntRef).element = 1
            10 -> (a as Lifecycle).removeObserver(b as LifecycleObserver)
            13 -> {
                (a as MutableState<Any?>?)?.value = null
                (b as MutableState<Any?>?)?.value = null
            }
            else -> throw IllegalStateException("L_2 kind $kind")
        }
    }
}
