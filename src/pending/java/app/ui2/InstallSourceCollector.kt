package app.ui2

import androidx.compose.runtime.snapshotFlow

private suspend fun installSourceCollector(state: MapController) {
    // Calls onInstallSource with the current installSource, then with each distinct later value,
    // suspending until cancelled.
    snapshotFlow { state.installSource }.collect { source ->
        state.onInstallSource(source)
    }
}
