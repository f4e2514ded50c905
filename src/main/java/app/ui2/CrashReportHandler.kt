/*
 * Records a crash before the process dies: it queues a crash event without flushing, writes the
 * serialized queue to telemetry.json and sets the tele.crash_waiting preference, then hands the
 * exception to the previous handler, if there is one.
 */
package app.ui2

import java.io.File

class CrashReportHandler(
    val previous: Thread.UncaughtExceptionHandler?,
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        runCatching {
            Telemetry.enqueue(
                Telemetry.buildCrashEvent(throwable, true, thread.name),
                flush = false,
            )
            // This is nested so that a failed file write does not skip setting the preference flag
            // below.
            runCatching {
                File(AppContext.getContext().filesDir, "telemetry.json").writeText(Telemetry.serializeQueue())
            }
            // commit() writes synchronously, so the flag is stored before the process dies.
            AppContext.getPrefs().edit().putBoolean("tele.crash_waiting", true).commit()
        }
        // This runs even when the steps above threw, because runCatching swallows those failures.
        previous?.uncaughtException(thread, throwable)
    }
}
