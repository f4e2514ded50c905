/*
 * Keeps the values of a paused owner.uploadPhoto call between suspensions and, when resumed, calls
 * uploadPhoto on owner again with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui2

import java.io.Serializable
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

/**
 * Продолжение suspend-вызова [SubmitQueue.uploadPhoto]: хранит промежуточные значения между приостановками.
 */
class UploadPhotoContinuation(
    val owner: SubmitQueue,
    completion: Continuation<Any?>,
) : ContinuationImpl(completion) {
    var size: Ref.ObjectRef<*>? = null

    var level: String? = null

    var count: Serializable? = null

    var portal: Any? = null

    var spot: SubDraft? = null

    var maxDurationSec: String? = null

    var path: SubmitQueue? = null

    var result: Any? = null

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // With the top bit of label set and only nulls passed in, uploadPhoto goes on from the
        // saved fields and label instead of starting over.
        this.label = this.label or Int.MIN_VALUE
        return owner.uploadPhoto(null, null,
                null, null, this as Continuation<Unit>)
    }
}
