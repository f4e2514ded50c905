package effects

import androidx.compose.runtime.DisposableEffectResult

/** Dispose result carrying the registered [target]; [kind] tells the call sites apart. */
class DisposeAction(val kind: Int, val target: Any? = null) : DisposableEffectResult {
    /** Takes [target] out of the list it was registered in (Counters.state). */
    override fun dispose() {
        app.ui2.Counters.state.remove(target)
    }
}
