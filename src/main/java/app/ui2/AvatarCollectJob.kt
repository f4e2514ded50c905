/*
 * Feeds each distinct map event from the view model's snapshot state into the avatar source.
 */
package app.ui2

import androidx.compose.runtime.snapshotFlow

private suspend fun avatarCollectJob(
    viewModel: GameViewModel,
    avatarSource: AvatarSource
) {
    snapshotFlow { viewModel.getMapEvent() }
        .collect { event -> avatarSource.onMapEvent(event) }
}
