/*
 * Sends telemetry and logs any failure through the view model instead of throwing.
 */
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
