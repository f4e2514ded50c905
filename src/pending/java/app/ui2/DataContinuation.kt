/*
 * Holds the state of a suspended StreamSession.fetch call: invokeSuspend stores the delivered
 * result, sets the sign bit of flags, and calls fetch again with itself as continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui2

import kotlin.coroutines.jvm.internal.ContinuationImpl

// Resumes StreamSession.fetch with the delivered result
class DataContinuation(
    val owner: StreamSession,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    var label: kotlin.jvm.internal.z_2? = null
    var result: Result<Any?> = Result.success(null)
    var flags: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        flags = flags or (Int.MIN_VALUE)
        return owner.fetch(null, this)
    }
}
