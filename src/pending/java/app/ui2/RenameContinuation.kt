/*
 * Holds the suspended state of owner.loadBitmap. When the coroutine resumes, invokeSuspend stores
 * the result, sets the sign bit of label and calls loadBitmap again with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class RenameContinuation(
    val owner: ImageCache,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    lateinit var result: Any
    var label: Int = 0
    var name: String? = null
    var type: Ref.ObjectRef<Any?>? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return this.owner.loadBitmap(null, this)
    }
}
