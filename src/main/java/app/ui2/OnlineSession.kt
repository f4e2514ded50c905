package app.ui2

/**
 * The main-thread probe of the ANR watchdog (AudioTask's default job): posted with the uptime it
 * was sent at, it stamps that uptime as the last beat once the main thread runs it.
 */
class OnlineSession(private val uptime: Long) : Runnable {
    override fun run() {
        Telemetry.lastBeatMs = uptime
    }
}

/** The uptime stamp of the last probe the main thread ran. */
val Telemetry.lastEventMs: Long
    get() = lastBeatMs

/** Every live thread's name, state and stack, one entry per thread, for an ANR report. */
fun Telemetry.threadDumps(): List<String> = Thread.getAllStackTraces().map { (t, stack) ->
    "${t.name} (${t.state})\n" + stack.joinToString("\n") { "  at $it" }
}
