/*
 * Holds the locals of a paused trackDragOffset call between suspensions and resumes that call by
 * passing itself back in.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui2

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

/**
 * Продолжение suspend-вызова [trackDragOffset]: хранит промежуточные значения между приостановками.
 */
class ScaleAnimationContinuation(completion: Continuation<Any?>) : ContinuationImpl(completion) {
    var scope: AwaitPointerEventScope? = null

    var primaryRef: kotlin.jvm.internal.u_2? = null

    var objectRef: Ref.ObjectRef<*>? = null

    var secondaryRef: kotlin.jvm.internal.u_2? = null

    var change: PointerInputChange? = null

    var offset: Float = 0.0f

    var result: Any? = null

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The call gets only nulls and 0.0f, so it takes its values from the fields saved here;
        // the top bit set on label marks this as a resumption.
        this.label = this.label or Int.MIN_VALUE
        return trackDragOffset(null, null, null, null, null, 0.0f, this)
    }
}
