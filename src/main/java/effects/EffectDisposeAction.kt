package effects

import androidx.compose.runtime.DisposableEffectResult

/** Dispose result carrying the registered [target]; [kind] tells the call sites apart. */
class DisposeAction(val kind: Int, val target: Any? = null) : DisposableEffectResult {
    override fun dispose() {}
}
