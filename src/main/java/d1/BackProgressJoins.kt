package d1

/** Hands each progress value of a back gesture to [handler]; [kind] only tells the call sites apart. */
class ProgressCollector(private val kind: Int, private val handler: app.ui2.CancelableHandler?) : kotlinx.coroutines.flow.FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        handler?.onProgress?.invoke(value)
    }
}
