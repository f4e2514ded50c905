@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.core

import android.util.Size
import android.view.WindowManager
import androidx.work.CoroutineWorker
import androidx.work.impl.utils.futures.SettableFuture
import futurestate.CancellationMarker
import kotlinx.coroutines.Job
import java.util.ArrayList
import java.util.concurrent.CancellationException

// The classes and members that DeferredTask and DynamicHolder name in this package.

/** A running transition: N is true once it was given up, P holds its pending operation. */
class TransitionEffect(@JvmField var P: Any?) {
    @JvmField
    var N: Boolean = false
}

/** Drives a seekable animation; state 6 and 7 are the two states in which it may end. */
open class OperationController {
    @JvmField
    var state: Int = 0

    open fun finish(animate: Boolean) {
        state = 0
    }

    open fun revert(animate: Boolean) {
        state = 0
    }
}

/** An operation waiting for its controller to finish or revert it. */
open class PendingOperation(@JvmField val controller: OperationController) {
    @JvmField
    var completed: Boolean = false

    fun isCompleted(): Boolean = completed
}

/** Hands a state change on to its listener. */
class StateRelay(@JvmField val listener: Listener) {
    fun interface Listener {
        fun update()
    }
}

/** Collects items under [lock] and hands them on as one batch. */
abstract class BatchDispatcher {
    @JvmField
    val lock: Any = Any()

    @JvmField
    val pending: ArrayList<Any?> = ArrayList()

    abstract fun dispatch(batch: List<Any?>)
}

/** A capture session that is told when the repository closes it. */
interface CaptureSessionHandle {
    fun onClosed(session: CaptureSessionHandle)
}

/** The result future of a coroutine worker, under the name DeferredTask kind 15 reads. */
val CoroutineWorker.R: SettableFuture<*>
    get() = future

/** The job of a coroutine worker, under the name DeferredTask kind 15 cancels. */
val CoroutineWorker.Q: Job
    get() = job

/** A cancelled future's state is a CancellationMarker; a running or finished one has none. */
val SettableFuture<*>.M: Any?
    get() = if (isCancelled) CancellationMarker() else null

fun Job.e(cause: CancellationException?) = cancel(cause)

/** The size of the display that a repeating preview surface is measured against. */
open class DisplaySizeProvider(private val windowManager: WindowManager?) {
    @Suppress("DEPRECATION")
    open fun getPreviewSize(): Size {
        val display = windowManager?.defaultDisplay ?: return Size(640, 480)
        val point = android.graphics.Point()
        display.getRealSize(point)
        return Size(maxOf(point.x, point.y), minOf(point.x, point.y))
    }
}

/** Told when the repeating surface must be set up again. */
fun interface SurfaceResetCallback {
    fun onSurfaceReset()
}

/** The use-case settings that the repeating metering session is built from. */
class RepeatingConfig

/** The callback that a kind 7 holder registers with its executor. */
class HolderCallback(@JvmField val holder: DynamicHolder)

/** The text toolbar's items: copy, paste, cut, select all. */
object MenuOptions {
    /** The ordinal of an option 1..4, counted from 0. Other values throw. */
    @JvmStatic
    fun ordinalOf(option: Int): Int {
        if (option < 1 || option > 4) throw IllegalArgumentException("option $option")
        return option - 1
    }
}
