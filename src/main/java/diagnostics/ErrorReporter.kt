package diagnostics

import app.ui2.Telemetry

// Reports failures that the map code catches and goes on after (sent as non-fatal telemetry).
object ErrorReporter {
    fun report(e: Throwable) {
        Telemetry.recordException(e as? Exception ?: RuntimeException(e), "map")
    }
}
