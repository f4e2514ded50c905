/*
 * Wraps GameViewModel calls: two writes sent through retryOnScreenCall with false, and a
 * press-driven pulse that repeats ticks while a finger stays down.
 */
package app.ui2

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class IconLoadContinuation(private val repo: GameViewModel) {
    /**
     * The call runs a SaveRecordJob built from the photo, the text and the invalidateProfile
     * string.
     */
    suspend fun savePhoto(photo: PortalPhoto, text: String, invalidateProfile: String) {
        repo.retryOnScreenCall(SaveRecordJob(photo, text, invalidateProfile), false)
    }

    /**
     * Builds a RequestContinuation2 from the portal and passes it the same way as savePhoto.
     */
    suspend fun requestPortal(portal: Portal, text: String, invalidateProfile: String) {
        repo.retryOnScreenCall(RequestContinuation2(portal, text, invalidateProfile), false)
    }

    suspend fun pulse(
        captureScreen: CoroutineScope,
        ambientPulseState: MutableState<Boolean>,
        tickState: MutableState<(Int) -> Unit>,
        teamPulse: PressGestureScope,
    ) {
        // With the flag off, no haptic plays and no tick is sent.
        if (!ambientPulseState.value) return
        Haptics.playAmbientPulse()
        // Sends one tick of 1 at once, before the repeat job starts.
        tickState.value(1)
        // Runs only for as long as the press lasts.
        val job = captureScreen.launch(block = PulseRepeatJob(ambientPulseState, tickState))
        try {
            teamPulse.tryAwaitRelease()
        } finally {
            // Runs whether the press ends normally or is cancelled, so the repeat job never
            // outlives this call.
            job.cancel(null)
        }
    }
}
