package app.ui2

import java.util.concurrent.CancellationException

suspend fun TelemetryReporter(vm: GameViewModel) {
    try {
        ApiClient.sendTelemetry()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        AppLog.write("telemetry: ", vm.describeError(e), vm)
    }
}

/** A telemetry send failure goes to the view model's log. */
private fun AppLog.write(prefix: String, detail: String, vm: GameViewModel) = log(prefix, detail, vm)
