package app.ui2

import androidx.compose.runtime.MutableIntState

internal class StatusSync(private val store: GameViewModel, private val request: CodeEntry, private val dispatcher: ItemBox, private val provider: MutableIntState) {
    /**
     * provider.value is read at each call and sent as the only entry, keyed by request.code.
     */
    suspend fun run(): Any? = takeCapsule(store, mapOf(request.code to provider.value), dispatcher)
}
