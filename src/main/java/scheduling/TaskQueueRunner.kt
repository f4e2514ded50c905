package scheduling

import java.util.concurrent.Executor

/** Runs queued tasks on an executor. */
class TaskQueueRunner(@JvmField val executor: Executor) {
    fun post(task: Runnable) {
        executor.execute(task)
    }
}
