/*
 * Runs one small state action chosen by an integer kind against a single shared MutableState. Most
 * kinds write true, false or null and return Unit; a few read the state, or call a function stored
 * in it, and return the result.
 */
package app.ui2

import androidx.compose.runtime.MutableState

class MapStateSetter(private val kind: Int, private val state: MutableState<Any?>) : () -> Any? {
    override fun invoke(): Any? {
        // Kinds above 28 fall to the else branch, which expects a Number and stores it plus one,
        // for example 3 becomes 4.
        when (kind) {
            0 -> state.value = false
            1 -> state.value = null
            // Returns true only for SizeVariant.medium or SizeVariant.small.
            2 -> return state.value == SizeVariant.medium || state.value == SizeVariant.small
            3 -> state.value = true
            4 -> state.value = false
            5 -> state.value = null
            6 -> state.value = null
            7 -> state.value = true
            // The stored function's result is discarded, so this kind still returns Unit.
            8 -> (state.value as () -> Any?).invoke()
            9 -> return (state.value as () -> LinkCache).invoke().let { it.origin != null }
            // Example: items with numbers 4, 7 and 9, where 7 is found, yield [4, 9]; null items
            // yield an empty list.
            10 -> return (state.value as () -> LinkCache).invoke().let { c -> c.items.orEmpty().filter { !it.found && !it.hidden }.map { it.entry.number } }
            11 -> state.value = null
            12 -> {
                // Save the debug map style URL and notify the style listener
                val nextUrl = state.value as String
                // The URL is trimmed before saving, and apply() writes it asynchronously.
                AppContext.prefs().edit().putString("map_style_url_debug", nextUrl.trim()).apply()
                // When no listener is set, the change is only saved.
                MapStyle.onChange?.invoke()
            }
            13 -> state.value = true
            14 -> state.value = false
            15 -> state.value = null
            16 -> state.value = null
            17 -> state.value = false
            18 -> state.value = null
            19 -> state.value = true
            20 -> state.value = true
            21 -> state.value = false
            22 -> state.value = null
            23 -> state.value = false
            24 -> state.value = true
            25 -> { Haptics.playError(); state.value = true }
            26 -> state.value = false
            27 -> state.value = false
            28 -> state.value = null
            else -> state.value = (state.value as Number).toInt() + 1
        }
        return Unit
    }
}
