package logging

import app.ui2.GameViewModel

/** Writes a log line of a screen: [prefix] then [detail], into the view model's log. */
object LogHelper {
    @JvmStatic
    fun logPrefixed(prefix: String, detail: String, vm: GameViewModel) = vm.logMessage(prefix + detail)
}
