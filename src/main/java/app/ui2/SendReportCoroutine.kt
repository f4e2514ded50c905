/*
 * Suspends on ApiClient.sendReport with the player's id, title and body.
 */
package app.ui2

class SendReportCoroutine(
    private val tx: PlayerRef,
    private val title: String,
    private val body: String,
) {
    suspend fun run() {
        ApiClient.sendReport(tx.id, title, body)
    }
}
