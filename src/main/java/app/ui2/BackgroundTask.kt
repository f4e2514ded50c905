/*
 * Suspends while the view model runs its sync with the flag false.
 */
package app.ui2

class BackgroundTask(private val context: GameViewModel) {

    suspend fun run() {
        context.runSync(false)
    }
}
