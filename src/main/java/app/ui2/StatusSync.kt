package app.ui2

import androidx.compose.runtime.MutableIntState

internal class StatusSync(private val store: GameViewModel, private val request: CodeEntry, private val dispatcher: ItemBox, private val provider: MutableIntState) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form Java callers use, with the launch completion (unused) last. */
    constructor(store: GameViewModel, request: CodeEntry, dispatcher: ItemBox, provider: MutableIntState, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
        this(store, request, dispatcher, provider)

    /** The form the item sheet uses: the item as an [ItemRef] (only its code is sent). */
    constructor(store: GameViewModel, item: ItemRef, dispatcher: ItemBox, provider: MutableIntState, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) :
        this(store, CodeEntry(item.code, item.index, item.availableCount), dispatcher, provider)

    /** Runs the job as the launched block. */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        run()
    }

    /**
     * provider.value is read at each call and sent as the only entry, keyed by request.code.
     */
    suspend fun run(): Any? = takeCapsule(store, mapOf(request.code to provider.value), dispatcher)
}
