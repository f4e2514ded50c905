package executor

import android.os.Handler
import java.util.ArrayDeque
import java.util.concurrent.Executor

/** Shared executors. */
object ExecutorProvider {
    /** Runs each task at once on the calling thread. */
    @JvmStatic
    fun direct(): Executor = Executor { it.run() }
}

/** Runs tasks on a handler's thread. */
class ScheduledHandlerExecutor(@JvmField val handler: Handler) : Executor {
    override fun execute(command: Runnable) {
        handler.post(command)
    }
}

/** Runs tasks one after another on the given executor, in the order they came. */
class SerialExecutor(@JvmField val delegate: Executor) : Executor {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    @Synchronized
    override fun execute(command: Runnable) {
        tasks.add(Runnable {
            try {
                command.run()
            } finally {
                scheduleNext()
            }
        })
        if (active == null) scheduleNext()
    }

    @Synchronized
    private fun scheduleNext() {
        active = tasks.poll()
        active?.let { delegate.execute(it) }
    }
}
