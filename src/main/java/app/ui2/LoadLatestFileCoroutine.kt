/*
 * Lists the share inbox files on the IO dispatcher and acts only on the first one, doing nothing
 * when the list is empty. An ErrorMessage result deletes that file, shows the message for 2200 ms,
 * plays an error sound and launches a delayed refresh. A TextHolder result becomes a PackOffer in
 * delayState. A Singleton result does nothing.
 */
package app.ui2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

suspend fun GameViewModel.loadLatestFileCoroutine() {
    try {
        val homeState = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            ShareInboxLoader.listFiles()
        }
        val latest = homeState.firstOrNull()
        if (latest != null) {
            when (val parsed = GameScreens4.loadGlyphSet(this, latest)) {
                is ErrorMessage -> {
                    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                        FileDeleteCoroutine(latest)
                    }
                    recordPlace(
                        parsed.message,
                        ThemeColors.currentTheme().accent,
                        2200L
                    )
                    Sounds.playError()
                    viewModelScope.launch { delayedRefreshCoroutine() }
                }
                is Singleton -> Unit
                is TextHolder -> {
                    delayState.value = PackOffer(
                        latestFileName = latest.name,
                        containerFile = latest,
                        text = parsed.text,
                        anchorNumber = homeState.size - 1
                    )
                }
            }
        }
    } finally {
        // Runs in finally, so the flag is reset on return, exception or cancellation.
        hasPermission = false
    }
}
