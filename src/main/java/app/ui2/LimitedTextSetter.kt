/*
 * Text-change handler that clips input to a limit from SubLimits, stores it in the controller and
 * starts a sync; mode 0 edits deviceKey and clears the status message, any other mode edits
 * accountName.
 */
package app.ui2

internal class LimitedTextSetter(
    private val controller: PinController,
    private val limits: SubLimits?,
    private val mode: Int,
) : (String) -> Unit {

    override fun invoke(value: String) {
        when (mode) {
            0 -> {
                // With no limits the key is capped at 80 characters; a 90-character paste keeps
                // its first 80.
                val max = limits?.deviceKeyLimit ?: 80
                val clipped = value.take(max)
                controller.deviceKey.value = clipped
                controller.startSync()
                controller.setStatusMessage(null)
            }
            else -> {
                val max = limits?.accountNameLimit ?: 500
                val clipped = value.take(max)
                controller.accountName.value = clipped
                controller.startSync()
            }
        }
    }
}
