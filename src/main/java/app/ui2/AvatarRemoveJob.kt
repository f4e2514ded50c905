/*
 * Deletes the avatar through the view model's retrying screen call, puts the returned avatar URL
 * on a copy of the player as the current place, and records a status message. Any failure other
 * than cancellation is recorded as a danger-coloured error message instead. The outer finally
 * clears the busy flag in every outcome, cancellation included. AvatarRemoveJob wraps this as a
 * launchable suspend lambda.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException

/** Removes the current user's avatar. */
private suspend fun avatarRemoveJob(
    viewModel: GameViewModel,
    state: MutableState<Boolean>
) {
    try {
        try {
            val response = viewModel.retryOnScreenCall({ deleteAvatar() }, false)
            viewModel.setCurrentPlace(viewModel.getPlayer()?.copy(avatarUrl = response.avatarUrl))
            viewModel.recordPlace(
                Strings.localize("\u0421\u0412\u041e\u042f \u0410\u0412\u0410\u0422\u0410\u0420\u041a\u0410 \u0423\u0414\u0410\u041b\u0415\u041d\u0410", "YOUR AVATAR REMOVED"),
                ThemeColors.currentTheme().textSecondary,
                2200L
            )
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the job is never reported to the user as an error.
            throw e
        } catch (e: Exception) {
            viewModel.recordPlace(extractErrorMessage(viewModel, e), ThemeColors.currentTheme().danger, 2200L)
        }
    } finally {
        state.value = false
    }
}

/** [avatarRemoveJob] as the Java dispatcher launches it (the continuation argument is unused). */
class AvatarRemoveJob(
    private val viewModel: GameViewModel,
    private val state: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = avatarRemoveJob(viewModel, state)
}
