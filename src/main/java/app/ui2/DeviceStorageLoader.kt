/*
 * Suspends while the view model refreshes with the false flag.
 */
package app.ui2

class DeviceStorageLoader(private val viewModel: GameViewModel) {

    suspend fun load() {
        viewModel.refresh(false)
    }
}
